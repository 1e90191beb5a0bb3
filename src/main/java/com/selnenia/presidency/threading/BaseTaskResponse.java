package com.selnenia.presidency.threading;

/**
 * Task or Loader response object
 */
public class BaseTaskResponse<T, E> {

    /**
     * NETWORK_ERROR (2), DATA_ERROR (4) and WARNING (8) are single bits. FIRST_TIME_NETWORK_ERROR
     * is 0x16 (22 = 0x10 | 0x04 | 0x02), so a bit test for 2 or 4 also matches it.
     */
    public interface StatusCode {

        /**
         * OK start status
         * <p>
         * Its value is <b>0</b>.
         */
        int STATUS_OK_START = 0;

        /**
         * OK status, flag to identify that we received data successfully
         * <p>
         * Its value is <b>1</b>.
         */
        int STATUS_OK = 1;

        /**
         * Flag to identify that we received network issue while trying to get
         * the data.
         * <p>
         * for example bad url, cant connect socket ...etc.
         * <p>
         * Its value is <b>2</b>.
         */
        int STATUS_NETWORK_ERROR = 0x0002;

        /**
         * Flag to identify that we received error data or no data at all
         */
        int STATUS_DATA_ERROR = 0x0004;

        /**
         * Flag to identify that we received a warning status
         */
        int STATUS_WARNING = 0x0008;

        /**
         * Flag to identify that we received network issue while trying to get the data
         * first time and nothing save in cache.
         * <p>
         * for example bad url, cant connect socket ...etc.
         * <p>
         * Its value is <b>22</b>.
         */
        int STATUS_FIRST_TIME_NETWORK_ERROR = 0x16;
    }

    /**
     * Status code. One of {@link StatusCode}
     */
    public int status;

    /**
     * Data received
     */
    public T data;

    /**
     * Extra data if needed
     */
    public E extra;

    /**
     * Leaves status at 0, which is STATUS_OK_START, with data and extra null.
     */
    public BaseTaskResponse() {
    }


    /**
     * Task response constructor with no data and with a status code
     *
     * @param status - status code. One of {@link StatusCode}
     */
    public BaseTaskResponse(int status) {
        // None of the constructors sets extra; callers assign the public field directly.
        this.status = status;
        this.data = null;
    }

    /**
     * Task response constructor with data and status code {@link StatusCode#STATUS_OK}
     *
     * @param data - object data, can be null
     */
    public BaseTaskResponse(T data) {
        // The status is STATUS_OK even when data is null. With T = Integer, passing an int selects
        // the status constructor instead of this one.
        this.status = StatusCode.STATUS_OK;
        this.data = data;
    }

    /**
     * Task response constructor with status code and data
     *
     * @param status - status code. One of {@link StatusCode}
     * @param data   - object data, can be null
     */
    public BaseTaskResponse(int status, T data) {
        this.status = status;
        this.data = data;
    }

    @Override
    public String toString() {
        return "TaskResponse [status=" + status + ", data=" + data + ", extra=" + extra + "]";
    }

}
