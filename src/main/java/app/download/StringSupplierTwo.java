package app.download;

public final class StringSupplierTwo extends a8.j_2 implements z7.a_2 {
    public static final StringSupplierTwo INSTANCE = new StringSupplierTwo();

    public StringSupplierTwo() {
        super(0);
    }

    @Override
    public final Object a() {
        return StringDecoder.decode("");
    }
}
