package com.dallatia.camviewplus.base;

/** State of a screen that loads data (idle: loaded or failed) and saves it (doing, done, failed). */
public class UiState<T> {
    public enum State { IDLE_SUCCEED, IDLE_FAIL, SAVE_DOING, SAVE_SUCCEED, SAVE_FAIL }

    public final State state;
    public final T data;
    /** The failure's message or error code, else null. */
    public final String error;

    private UiState(State state, T data, String error) {
        this.state = state;
        this.data = data;
        this.error = error;
    }

    public static <T> UiState<T> newIdleSucceed(T data) {
        return new UiState<>(State.IDLE_SUCCEED, data, null);
    }

    public static <T> UiState<T> newIdleFail(String message) {
        return new UiState<>(State.IDLE_FAIL, null, message);
    }

    public static <T> UiState<T> newSaveDoing() {
        return new UiState<>(State.SAVE_DOING, null, null);
    }

    public static <T> UiState<T> newSaveSucceed() {
        return new UiState<>(State.SAVE_SUCCEED, null, null);
    }

    public static <T> UiState<T> newSaveFail() {
        return newSaveFail(null);
    }

    public static <T> UiState<T> newSaveFail(String errorCode) {
        return new UiState<>(State.SAVE_FAIL, null, errorCode);
    }
}
