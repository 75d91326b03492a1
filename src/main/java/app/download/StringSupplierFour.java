package app.download;

public final class StringSupplierFour extends a8.j_2 implements z7.a_2 {
    public static final StringSupplierFour INSTANCE = new StringSupplierFour();

    public StringSupplierFour() {
        super(0);
    }

    @Override
    public final Object a() {
        return StringDecoder.decode("");
    }
}
