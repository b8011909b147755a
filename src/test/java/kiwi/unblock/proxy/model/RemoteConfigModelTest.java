/*
 * Checks that every server in the default remote config has its VPN template filled with a remote
 * line for its own country.
 */
package kiwi.unblock.proxy.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigModelTest {

    @Test
    public void serversFromTheDefaultsHaveTheTemplateFilledIn() {
        List<ServerModel> servers = RemoteConfigModel.getInstance().getListServer();
        assertFalse(servers.isEmpty());
        for (ServerModel server : servers) {
            // The config data is also the assertion message. For a code "US", the config must
            // contain "remote us.".
            assertTrue(server.getConfigData(), server.getConfigData()
                    .contains("remote " + server.getCountryCode().toLowerCase() + "."));
        }
    }
}
