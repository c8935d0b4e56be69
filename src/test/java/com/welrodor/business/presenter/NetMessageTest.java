/*
 * Runs under Robolectric so that org.json is real. A JSON object answer must keep its code and
 * nested data through a round trip in getJson, and null, empty, HTML or a top-level array must
 * give null.
 */
package com.welrodor.business.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

        // A JSON array at the top level is refused, just like text that is not JSON.
        for (String bad : new String[]{null, "", "<html>502</html>", "[1,2]"}) {
            assertNull(bad, new NetMessage(bad).getJson());
        }
    }
}
