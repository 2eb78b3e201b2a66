package bigbang.mobapp.supersales.utils;

public class LocationFetchActivity extends bigbang.mobapp.supersales.BaseActivity {
}
