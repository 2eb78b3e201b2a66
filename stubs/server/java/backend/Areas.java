package backend;

/** Every area of calls the server answers; each registers its paths. */
final class Areas {

    private Areas() {
    }

    static void registerAll(Router router, Store store) {
    }
}
