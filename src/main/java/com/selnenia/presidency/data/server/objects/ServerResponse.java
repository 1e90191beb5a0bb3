package com.selnenia.presidency.data.server.objects;

/**
 * Server data wrapper
 * @param <D> Data class
 */
public class ServerResponse<D> {

    /**
     * Status code
     */
    private int Response;

    /**
     * Data object
     */
    private D Data;

    /**
     * Holds the status written by setStatus, or the one parsed from the payload. Before either
     * happens it is 0, which matches no Status constant.
     */
    public int getResponse() {
        return Response;
    }

    public void setStatus(int status) {
        this.Response = status;
    }

    public D getData() {
        return Data;
    }

    public void setData(D Data) {
        this.Data = Data;
    }

    /**
     * Server statuses
     */
    public interface Status {

        /**
         * NETWORK_ERROR and DATA_ERROR are set locally by ServerDataProvider when a request fails;
         * in that case Data is null.
         */
        int FAILURE = -1;
        int SUCCESS = 1;
        int NETWORK_ERROR = 2;
        int DATA_ERROR = 3;
    }

}
