package api;

/** A password encrypted with a key the device handed out (the key's sequence number goes with it). */
public class EncryptedPassword {
    private final int seq;
    private final String cipher;

    public EncryptedPassword(int seq, String cipher) {
        this.seq = seq;
        this.cipher = cipher;
    }
}
