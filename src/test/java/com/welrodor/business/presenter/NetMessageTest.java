package com.welrodor.business.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NetMessage wraps every server answer before BaseActivity/BaseFragment read it. */
@RunWith(RobolectricTestRunner.class)
public class NetMessageTest {

    @Test
    public void receivedBodyReachesTheScreenIntactOrNotAtAll() throws Exception {
        NetMessage m = new NetMessage("{\"code\":200,\"msg\":\"成功\",\"data\":{\"shopName\":\"王阿姨家厨\",\"list\":[1,2]}}");
        JSONObject back = new JSONObject(m.getJson());
        assertEquals(200, back.getInt("code"));
        assertEquals("王阿姨家厨", new JSONObject(back.getString("data")).getString("shopName"));
        assertEquals("[1,2]", new JSONObject(back.getString("data")).getJSONArray("list").toString());

        for (String bad : new String[]{null, "", "<html>502</html>", "[1,2]"}) {
            assertNull(bad, new NetMessage(bad).getJson());
        }
        assertEquals("[1,2]", new NetMessage("[1,2]").getJsonList());
        assertNull(new NetMessage("{\"a\":1}").getJsonList());
    }

    @Test
    public void readingRules() {
        assertTrue(new NetMessage("{\"code\":0}").getSuccess());
        assertFalse(new NetMessage("{\"code\":200}").getSuccess());
        assertFalse(new NetMessage("{\"msg\":\"x\"}").getSuccess());
        NetMessage m = new NetMessage("{\"result\":\"r\",\"message\":true,\"k\":5}");
        assertEquals("r", m.getData());
        assertTrue(m.getMsg());
        assertEquals("5", m.getData("k"));
        assertNull(m.getData("absent"));
        assertFalse(new NetMessage("{}").getMsg());
        m.setJson("not json");
        assertEquals("r", m.getData());
    }
}
