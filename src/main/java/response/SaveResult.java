package response;

/** Data of the device HTTP API's reply to a "set" request; the reply's result says it all. */
public class SaveResult {
}
