package com.hc360.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.hc360.hcmm.MyApplication;
import com.hc360.hcmm.com.httpmanage.HttpUtils;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.LogInSucEntity;
import com.hc360.hcmm.entity.LoginEntity;
import com.hc360.hcmm.entity.TwitterShopInfo;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own request code against the stub server: OkHttp over http, HttpUtils over https. */
@RunWith(RobolectricTestRunner.class)
public class HcmmProtocolTest {

	/** Sends a request and parses its answer as the screens do, on OkHttp's thread. */
	@SuppressWarnings("unchecked")
	private static <T> T answer(Consumer<Callback> request, final T entity) throws Exception {
		final Object[] parsed = new Object[1];
		final CountDownLatch done = new CountDownLatch(1);
		request.accept(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				done.countDown();
			}

			@Override
			public void onResponse(Response response) {
				parsed[0] = HttpWorker.getObjectOfResponse(response, entity);
				done.countDown();
			}
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return (T) parsed[0];
	}

	@Test
	public void savedShopIsWhatTheNextShopQueryGives() throws Exception {
		final String name = "测试小店" + System.nanoTime() % 1000;
		BindEntity saved = answer(cb -> HcmmProtocol.postShopInfo("mmwait", name, "新品上架", null, "上海", cb), new BindEntity());
		assertEquals("200", saved.getCode());

		TwitterShopInfo shop = answer(cb -> HcmmProtocol.getShopInfo("mmwait", cb), new TwitterShopInfo());
		assertEquals(name, shop.getShopName());
		assertEquals("新品上架", shop.getShopPublic());
		assertEquals("上海", shop.getShopAddress());
	}

	@Test
	public void loginOverHttpsChecksThePassword() throws Exception {
		String ok = HttpUtils.getByHttpClient(false, false, Constant.LogUrl("mmtest", "abc12345"), null, "mmtest");
		assertEquals("yes", new Gson().fromJson(UtilTools.getJson(ok), LogInSucEntity.class).getSuccess());
		assertTrue(MyApplication.cokies.contains("SSOUser=mmtest"));

		String wrong = HttpUtils.getByHttpClient(false, false, Constant.LogUrl("mmtest", "abc12346"), null, "mmtest");
		LoginEntity refused = new Gson().fromJson(UtilTools.getJson(wrong), LoginEntity.class);
		assertEquals("Error.Login", refused.getKey());
	}
}
