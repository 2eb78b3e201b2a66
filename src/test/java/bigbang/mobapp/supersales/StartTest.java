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

    @Test
    public void seededUserLogsInToHome() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        device.perform("drawer");
        assertTrue(device.show().contains("name: Priya Nair"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServersMessage() throws Exception {
        AppHost.Device device = Users.login(Users.FIELD, "wrong");
        assertEquals(LoginActivity.class, device.current().getClass());
        assertTrue(device.show().toLowerCase().contains("password"));
    }
}
