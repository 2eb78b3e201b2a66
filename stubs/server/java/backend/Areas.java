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
        VisitArea.register(router, store);
        VisitStepArea.register(router, store);
        LeadArea.register(router, store);
        ActivityArea.register(router, store);
        TravelExpenseArea.register(router, store);
        TrackingArea.register(router, store);
        SalesPlanArea.register(router, store);
        BeatPlanArea.register(router, store);
        CustomerArea.register(router, store);
        ProductArea.register(router, store);
        OrderArea.register(router, store);
        MoneyArea.register(router, store);
        TargetArea.register(router, store);
        TeamArea.register(router, store);
        ReportArea.register(router, store);
        MasterArea.register(router, store);
        IssueArea.register(router, store);
        KnowledgeArea.register(router, store);
        MapsArea.register(router, store);
    }
}
