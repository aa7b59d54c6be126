package response;

import com.google.gson.annotations.SerializedName;

/** Reply of the device HTTP API: result "success" or an error code, and the data. */
public class ApiResponse<T> {
    private String result;
    private T data;
    @SerializedName(value = "error_code", alternate = {"errorCode"})
    private String errorCode;

    public String getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ApiResponse{result=" + result + ", errorCode=" + errorCode + ", data=" + data + "}";
    }
}
