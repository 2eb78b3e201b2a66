package bigbang.mobapp.supersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 3: the app starts at its launcher and a seeded user logs in to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHost.Device login(String mobile, String password) throws Exception {
        AppHost.Device device = new AppHost.Device();
        device.launch();
        device.settle(6);
        assertEquals(LoginActivity.class, device.current().getClass());
        device.perform("type etxt_username " + mobile);
        device.perform("type etxt_password " + password);
        device.perform("click btn_login");
        device.settle(15);
        return device;
    }

    @Test
    public void seededUserLogsInToHome() throws Exception {
        AppHost.Device device = login("9000000003", "field123");
        assertEquals(HomeActivity.class, device.current().getClass());
        device.perform("drawer");
        assertTrue(device.show().contains("name: Priya Nair"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServersMessage() throws Exception {
        AppHost.Device device = login("9000000003", "wrong");
        assertEquals(LoginActivity.class, device.current().getClass());
        assertTrue(device.show().toLowerCase().contains("password"));
    }
}
