package com.selnenia.presidency.threading;

/**
 * Helper Class that represents task response as we defined in {@link BaseTaskResponse}.
 * 
 */
public class TaskResponse<T> extends BaseTaskResponse<T, Throwable> {

}
