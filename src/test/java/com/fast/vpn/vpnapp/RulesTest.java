package com.fast.vpn.vpnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtavo.sdk.bean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import ads.selector.AdFrequency;
import ads.selector.AdSelector;
import app.config.AdItem;
import app.config.holder.ConfigHolder;
import app.config.model.ConfigEntry;
import hope.sdk.util.CalendarUtil;
import hope.sdk.util.PrefsStore;

/** The rules the jobs rest on: ad config parsing and limits, level keys, top servers, the core config. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppHarness {

    /**
     * Builds a server with the given name and vip flag on a fixed address, then sets its delay. A
     * negative delay keeps a server out of the top list, as a's -1 shows below.
     */
    private static ConfigBean server(String name, boolean vip, long delay) {
        ConfigBean bean = JSON.parseObject("{\"name\":\"" + name + "\",\"v_server\":\"127.0.0.2\",\"v_server_port\":10001,\"vip\":" + vip + "}", ConfigBean.class);
        bean.setDelayTime(delay);
        return bean;
    }

    @Test
    public void levelKeysFallBackToLevelThree() {
        // A lv1 key maps to the lv3 key with the same prefix, so home_lv1 becomes home_lv3. An
        // empty key gives null.
        assertEquals("home_lv3", AdLoader.normalizeLevel("home_lv1"));
        assertNull(AdLoader.normalizeLevel(""));
    }

    @Test
    public void adJsonMapsProviderCallAndSizeAndSharesTheGroupInterval() {
        // Short keys map onto AdItem fields: pf unity gives platform 2 and fb gives 1, call api
        // gives call type 0 and splash gives 2, bs medium gives banner style 2, opc is the click
        // rate and ns the native style. The group's i of 30 becomes the interval of its items,
        // read here on the second item. Text that is not JSON parses to null.
        List<AdItem> items = AdSelector.parseConfigs("main_banner",
                "[{\"c\":100,\"i\":30,\"data\":[{\"pf\":\"unity\",\"call\":\"api\",\"id\":\"u\",\"bs\":\"medium\"},"
                        + "{\"pf\":\"fb\",\"call\":\"splash\",\"id\":\"f\",\"opc\":40,\"ns\":2}]}]", 0);
        assertEquals(2, items.size());
        assertEquals(2, items.get(0).getPlatform());
        assertEquals(0, items.get(0).getCallType());
        assertEquals(2, items.get(0).getBannerStyle());
        assertEquals(1, items.get(1).getPlatform());
        assertEquals(2, items.get(1).getCallType());
        assertEquals(40, items.get(1).getClickRate());
        assertEquals(2, items.get(1).getNativeStyle());
        assertEquals(30, items.get(1).getInterval());
        assertNull(AdSelector.parseConfigs("x", "not json", 0));
    }

    @Test
    public void dailyCapsCountPerDayAndZeroMeansNoLimit() {
        Robolectric.setupActivity(android.app.Activity.class);
        PrefsStore.init(org.robolectric.RuntimeEnvironment.getApplication());
        assertFalse(AdFrequency.isShowLimitReached(0));
        AdFrequency.incrementShowCount();
        AdFrequency.incrementShowCount();
        assertTrue(AdFrequency.isShowLimitReached(2));
        assertFalse(AdFrequency.isShowLimitReached(3));
        // Today's day of month d becomes d % 28 + 1, which never equals d: on the 28th it stores
        // 1, and on the 5th it stores 6. The stored date therefore differs from today, so the
        // count starts again.
        PrefsStore.putIntSync("AD_MOB_SHOW_DATE", CalendarUtil.getDayOfMonth() % 28 + 1);
        assertFalse("a new day starts the count again", AdFrequency.isShowLimitReached(1));
    }

    @Test
    public void topServersAreTheThreeFastestAnsweringOfTheUsersKind() {
        ServerListLoader loader = new ServerListLoader(Robolectric.setupActivity(com.fast.vpn.vpnapp.home.activity.MainActivity.class));
        loader.allServers = new java.util.ArrayList<>(Arrays.asList(server("a", false, -1), server("b", true, 5),
                server("c", false, 100), server("d", false, 200), server("e", false, 50)));
        // From a(-1), b(vip, 5), c(100), d(200) and e(50), non-VIP picking keeps the answering
        // non-VIP servers in rising delay: e 50, c 100, d 200. It drops a for its negative delay
        // and b for being VIP.
        loader.pickTopServers(false);
        assertEquals(Arrays.asList("e", "c", "d"), Arrays.asList(loader.topServers.get(0).getName(),
                loader.topServers.get(1).getName(), loader.topServers.get(2).getName()));
        // VIP picking leaves only b, the one VIP server.
        loader.pickTopServers(true);
        assertEquals(1, loader.topServers.size());
    }

    @Test
    public void coreConfigCarriesTheChosenServerAndRoutingRules() {
        Robolectric.setupActivity(android.app.Activity.class);
        VpnApi.setRouteLists(Arrays.asList("geosite:netflix"), Arrays.asList("geoip:private"), Arrays.asList("geosite:ads"));
        String json = V2RayConfig.buildConfigJson(server("Japan", false, 0));
        JSONObject vnext = JSON.parseObject(json).getJSONArray("outbounds").getJSONObject(0)
                .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
        assertEquals("127.0.0.2", vnext.getString("address"));
        assertEquals(10001, vnext.getIntValue("port"));
        // geoip:private from the direct list stays out of the config until smart PAC is turned on.
        assertFalse(json.contains("geoip:private"));
        VpnApi.setSmartPacEnabled(true);
        JSONObject smart = JSON.parseObject(V2RayConfig.buildConfigJson(server("Japan", false, 0)));
        assertTrue(smart.toJSONString().contains("geoip:private"));
        List<String> tags = new java.util.ArrayList<>();
        smart.getJSONArray("outbounds").forEach(o -> tags.add(((JSONObject) o).getString("tag")));
        // Each routing rule's outboundTag must name one of the outbounds in the built config.
        smart.getJSONObject("routing").getJSONArray("rules").forEach(r ->
                assertTrue("rule goes to a built outbound", tags.contains(((JSONObject) r).getString("outboundTag"))));
        assertEquals("warning", JSON.parseObject(json).getJSONObject("log").getString("loglevel"));
        assertEquals("127.0.0.2:10001", VpnManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).extractServerAddress(json));
    }
}
