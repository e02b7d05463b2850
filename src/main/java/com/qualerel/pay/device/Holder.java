package com.qualerel.pay.device;

/**
 * Data holder
 */
public class Holder {

    private Holder() {}

    /**
     * Created eagerly. Its public fields are mutable state shared by every caller.
     */
    private static Holder instance = new Holder();

    /**
     * Returns the only instance of {@code Holder}
     */
    public static Holder getInstance() {
        return instance;
    }

    public String name;
    public String value;
    public String remark;
    public int code;

}
