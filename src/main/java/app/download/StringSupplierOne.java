package app.download;

public final class StringSupplierOne extends a8.j_2 implements z7.a_2 {
    public static final StringSupplierOne INSTANCE = new StringSupplierOne();

    public StringSupplierOne() {
        super(0);
    }

    @Override
    public final Object a() {
        return StringDecoder.decode("");
    }
}
