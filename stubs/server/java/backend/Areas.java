package backend;

/** Every area of calls the server answers; each registers its paths. */
final class Areas {

    private Areas() {
    }

    static void registerAll(Router router, Store store) {
        AccountArea.register(router, store);
        SettingsArea.register(router, store);
        SyncArea.register(router, store);
        AttendanceArea.register(router, store);
        LeaveArea.register(router, store);
        NotificationArea.register(router, store);
        PartnerArea.register(router, store);
    }
}
