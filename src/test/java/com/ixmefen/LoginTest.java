package com.ixmefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SessionManager;

/** Logging in through the login client against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void loginSavesTheSession() {
        login("RT1001", "retail@123");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertEquals("RT1001", session.getLoginUserName());
    }
}
