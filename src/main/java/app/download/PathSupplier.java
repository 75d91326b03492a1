package app.download;

public final class PathSupplier extends a8.j_2 implements z7.a_2 {
    public static final PathSupplier INSTANCE = new PathSupplier();

    public PathSupplier() {
        super(0);
    }

    @Override
    public final Object a() {
        return AppConfig.PathRoots.rootPath() + "/m-m2";
    }
}
