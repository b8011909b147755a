package kiwi.unblock.proxy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigModelTest {

    @Test
    public void serversAndUserComeFromTheDefaultsWithTheTemplateFilledIn() {
        RemoteConfigModel model = RemoteConfigModel.getInstance();

        List<ServerModel> servers = model.getListServer();
        Set<String> countries = new HashSet<>();
        Set<Boolean> premium = new HashSet<>();
        for (ServerModel server : servers) {
            countries.add(server.getCountryCode());
            premium.add(server.isPremium());
            assertTrue(server.getConfigData(), server.getConfigData()
                    .contains("remote " + server.getCountryCode().toLowerCase() + "."));
            assertNotEquals("", server.getUserName());
        }
        assertTrue(servers.size() >= 4);
        assertTrue(countries.size() >= 3);
        assertEquals(2, premium.size());
        assertNotEquals(0, model.getUserModel().getId());
        assertEquals(2, model.getAppSettingRemoteModel().getRetryFB());
    }
}
