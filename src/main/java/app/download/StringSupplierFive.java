package app.download;

public final class StringSupplierFive extends a8.j_2 implements z7.a_2 {
    public static final StringSupplierFive INSTANCE = new StringSupplierFive();

    public StringSupplierFive() {
        super(0);
    }

    @Override
    public final Object a() {
        return StringDecoder.decode("");
    }
}
