// Stub server, accounts: SSO login (JSONP), SMS codes, registration, password reset, phone to user
// id, the bound phone, and the identity papers (auth status and filing).

import java.util.Map;

final class Account {
	static void register() {
		Map<String, StubServer.Route> r = StubServer.routes;
		r.put("/ssologin", Account::login);
		r.put("/ticket4im", Account::ticket);
		r.put("/captcha/send", Account::resetSms);
		r.put("/pwd/reset", Account::reset);
		r.put("/openapi/v1/user/sendMessage", Account::registerSms);
		r.put("/openapi/v1/buy/checkuser", Account::checkUser);
		r.put("/openapi/v1/buy/VendorReg", Account::registerUser);
		r.put("/mobileweb/m/exchange/phone", Account::phoneToUser);
		r.put("/mobilemai/sms/getcheckcode", Account::authSms);
		r.put("/mobilemai/twitter/getBandPhone", Account::boundPhone);
		r.put("/mobilemai/twitter/queryMobileBandFlag", Account::phoneBound);
		r.put("/mobilemai/userinfo/authquery", Account::authStatus);
		r.put("/mobilemai/userinfo/authinput", Account::authInput);
	}

	private static Store st() {
		return StubServer.store;
	}

	/** Too simple: letters only or digits only. */
	private static boolean simple(String password) {
		return password.matches("[0-9]*") || password.matches("[A-Za-z]*");
	}

	/**
	 * LoginID is a user name or a bound phone. A refusal is key Error.Login with value "0" (not
	 * activated), "1" (frozen), "3" (password too simple) or a message; success is success "yes"
	 * with the SSO cookies (the names the app's Constant gives them).
	 */
	private static Object login(StubServer.Req r) {
		Store.User u = st().user(r.p("LoginID"));
		if (u == null)
			u = st().userByPhone(r.p("LoginID"));
		String refusal = null;
		if (u == null || !u.password.equals(r.params.getOrDefault("Passwd", "")))
			refusal = "用户名或密码错误";
		else if (u.state.equals("inactive"))
			refusal = "0";
		else if (u.state.equals("frozen"))
			refusal = "1";
		else if (simple(u.password))
			refusal = "3";
		if (refusal != null)
			return StubServer.obj("key", "Error.Login", "value", refusal);
		r.cookies.add("HC360.SSOUser=" + u.username + "; Path=/");
		r.cookies.add("HC360.SecurityUser=" + Long.toHexString(st().random.nextLong()) + "; Path=/");
		return StubServer.obj("success", "yes", "username", u.username);
	}

	/** A one-time ticket that lets web pages log the user in, or 404 for an unknown user. */
	private static Object ticket(StubServer.Req r) {
		return st().user(r.p("UserID")) == null ? null : Long.toHexString(st().random.nextLong());
	}

	private static Object registerSms(StubServer.Req r) {
		String phone = r.p("phonenum");
		if (!Store.isPhone(phone))
			return StubServer.code("fail", "手机号码错误");
		if (st().userByPhone(phone) != null)
			return StubServer.code("fail", "该手机号已注册");
		st().sendSms(phone);
		return StubServer.code("success", "验证码已发送");
	}

	/** Registration's checks: "1" passes; -1 no phone, -2 wrong code, -3 already registered, -4 no code sent. */
	private static String registrationCheck(String phone, String code) {
		if (phone.isEmpty())
			return "-1";
		if (st().userByPhone(phone) != null || st().user(phone) != null)
			return "-3";
		if (!st().sms.containsKey(phone))
			return "-4";
		return st().smsMatches(phone, code) ? "1" : "-2";
	}

	private static Object checkUser(StubServer.Req r) {
		String c = registrationCheck(r.p("mp"), r.p("mpcode"));
		return StubServer.code(c, c.equals("1") ? "可以注册" : "不能注册");
	}

	/** Registers the phone with the password; a user without a name is named after the phone. */
	private static Object registerUser(StubServer.Req r) {
		String phone = r.p("mp"), password = r.params.getOrDefault("password", "");
		String c = registrationCheck(phone, r.p("mpcode"));
		if (!c.equals("1"))
			return StubServer.code("fail", c.equals("-3") ? "该手机号已注册" : "验证码错误");
		if (password.length() < 6 || password.length() > 20)
			return StubServer.code("fail", "密码不符合规则");
		Store.User u = new Store.User();
		u.username = r.p("username").isEmpty() ? "mm" + phone : r.p("username");
		u.password = password;
		u.phone = phone;
		if (!r.p("companyname").isEmpty())
			u.company.put("name", r.p("companyname"));
		st().users.add(u);
		st().sms.remove(phone);
		st().message(u.username, "欢迎加入卖卖，您的帐号是" + u.username);
		return StubServer.code("success", "注册成功");
	}

	private static Object resetSms(StubServer.Req r) {
		if (st().userByPhone(r.p("mobile")) == null)
			return StubServer.obj("value", "-4");
		st().sendSms(r.p("mobile"));
		return StubServer.obj("value", "200");
	}

	/** value 200, or -1 no phone, -2 no code, -3 no password, -4 no such user, -5 wrong code, -6 malformed code. */
	private static Object reset(StubServer.Req r) {
		String phone = r.p("mobile"), code = r.p("code"), pwd = r.params.getOrDefault("pwd", "");
		Store.User u = st().userByPhone(phone);
		String v = phone.isEmpty() ? "-1" : code.isEmpty() ? "-2" : pwd.isEmpty() ? "-3" : u == null ? "-4"
				: !code.matches("\\d{6}") ? "-6" : !st().smsMatches(phone, code) ? "-5" : "200";
		if (v.equals("200")) {
			u.password = pwd;
			st().sms.remove(phone);
		}
		return StubServer.obj("value", v);
	}

	private static Object phoneToUser(StubServer.Req r) {
		Store.User u = st().userByPhone(r.p("phone"));
		return u == null ? StubServer.obj() : StubServer.obj("userid", u.username);
	}

	private static Object authSms(StubServer.Req r) {
		if (!Store.isPhone(r.p("phone")))
			return StubServer.code("-1", "手机号码错误");
		st().sendSms(r.p("phone"));
		return StubServer.code("200", "验证码已发送");
	}

	private static Object boundPhone(StubServer.Req r) {
		Store.User u = st().user(r.p("twittername"));
		return u == null ? StubServer.code("-1", "用户不存在") : StubServer.obj("code", "200", "tel", u.phone);
	}

	/** code 1 when some user has bound the phone, 0 when free, -1 when it is no phone number. */
	private static Object phoneBound(StubServer.Req r) {
		if (!Store.isPhone(r.p("tel")))
			return StubServer.code("-1", "查询失败");
		return StubServer.obj("code", st().userByPhone(r.p("tel")) == null ? "0" : "1");
	}

	/** 200 papers approved (may publish), 1 no papers filed, 0 papers being checked. */
	private static Object authStatus(StubServer.Req r) {
		Store.User u = st().user(r.p("username"));
		if (u == null)
			return StubServer.code("-1", "用户不存在");
		switch (u.auth) {
		case "200":
			return StubServer.code("200", "认证已通过");
		case "0":
			return StubServer.code("0", "资质审核中，请耐心等待");
		default:
			return StubServer.code("1", "请先进行资质备案");
		}
	}

	/** Files the papers: name, ID number, both ID pictures and a phone with its SMS code; then they wait for checking. */
	private static Object authInput(StubServer.Req r) {
		Store.User u = st().user(r.p("username"));
		Store.User holder = st().userByPhone(r.p("phone"));
		if (u == null)
			return StubServer.code("-1", "用户不存在");
		if (r.p("truename").isEmpty() || r.p("cardno").isEmpty() || r.p("frontpic").isEmpty() || r.p("backpic").isEmpty())
			return StubServer.code("-2", "资料不完整");
		if (holder != null && holder != u)
			return StubServer.code("-3", "该手机已经绑定，请输入其他手机号码");
		if (!st().smsMatches(r.p("phone"), r.p("code")))
			return StubServer.code("-4", "验证码错误");
		u.truename = r.p("truename");
		u.cardno = r.p("cardno");
		u.phone = r.p("phone");
		u.auth = "0";
		st().sms.remove(u.phone);
		return StubServer.code("200", "提交成功");
	}
}
