// Stand-in for the cloud server's account service: splash ad, register, the two logins and the
// password reset (messages 4194319, 4194320, 4194321, 4194330, 4194323), over CloudState's users.
package com.talvatia.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LoginHandlers {

    private LoginHandlers() {
    }

    /**
     * 4194319 {App, Type}. Read by activity/login/LoginPresenter.loadTcpAd → LoadActivity.showTcpAd
     * (model TcpAdData): 200 {Title, Link, ImageWidth, ImageHeight, Desc, Type, App, Image[],
     * ImageEn[]}. The stand-in has no ads, so the image lists are empty and nothing is shown.
     */
    static JsonObject splashAd(CloudServer server, CloudServer.Request request) {
        JsonObject ad = new JsonObject();
        ad.addProperty("Title", "");
        ad.addProperty("Link", "");
        ad.addProperty("ImageWidth", 0);
        ad.addProperty("ImageHeight", 0);
        ad.addProperty("Desc", "");
        ad.addProperty("Type", request.integer(1, "Type"));
        ad.addProperty("App", request.integer(2, "App"));
        ad.add("Image", new JsonArray());
        ad.add("ImageEn", new JsonArray());
        return CloudServer.reply(200, ad);
    }

    /**
     * 4194320 {Tel, Pwd, NickName, Address, Country}. Read by activity/registe/login/LoginPresenter
     * .register (data ignored): 200 {"Id"}; 528 the phone is registered already; 504 no phone or
     * password.
     */
    static JsonObject register(CloudServer server, CloudServer.Request request) {
        String tel = request.str("Tel", "tel");
        String pwd = request.str("Pwd", "pwd");
        if (tel == null || tel.isEmpty() || pwd == null || pwd.isEmpty()) {
            return CloudServer.reply(504);
        }
        if (server.state().userByPhone(tel) != null) {
            return CloudServer.reply(528);
        }
        CloudState.User user = server.state().addUser(tel, pwd, request.str("NickName"));
        user.address = request.obj("Address");
        String country = request.str("Country");
        user.country = country == null ? "" : country;
        JsonObject data = new JsonObject();
        data.addProperty("Id", user.id);
        return CloudServer.reply(200, data);
    }

    /**
     * 4194321 {tel, pwd}. Read by activity/login/LoginPresenter.loginByPassword (LoadActivity,
     * LoginActivityOld .showLoginData) and activity/registe/login/LoginPresenter.login
     * (RegisterActivity.onLoginSuccess), model LoginData.DataBean: 200 {@link #loginData};
     * 523 unknown phone (CodeUserNameError); 522 wrong password (CodePassWordError).
     */
    static JsonObject passwordLogin(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.state().userByPhone(request.str("tel", "Tel"));
        if (user == null) {
            return CloudServer.reply(523);
        }
        if (!user.password.equals(request.str("pwd", "Pwd"))) {
            return CloudServer.reply(522);
        }
        return CloudServer.reply(200, loginData(server, user));
    }

    /**
     * 4194330 {Tel}: login by the phone number alone (LoginActivity with the phoneNumber extra).
     * Read by activity/login/LoginPresenter.loginByPhone → LoginActivity.showLoginData: 200
     * {@link #loginData}; 523 unknown phone.
     */
    static JsonObject phoneLogin(CloudServer server, CloudServer.Request request) {
        CloudState.User user = server.state().userByPhone(request.str("Tel", "tel"));
        if (user == null) {
            return CloudServer.reply(523);
        }
        return CloudServer.reply(200, loginData(server, user));
    }

    /**
     * 4194323 {Uid, Pwd, Tel}. Read by activity/fogetpwd/mvp/ResetPwdPresenter (data ignored):
     * 200 {} and the next login takes the new password; 523 unknown phone; 504 empty password.
     */
    static JsonObject resetPassword(CloudServer server, CloudServer.Request request) {
        String pwd = request.str("Pwd");
        if (pwd == null || pwd.isEmpty()) {
            return CloudServer.reply(504);
        }
        // The personal page opens the reset screen without a phone: then the user is the Uid sent.
        String tel = request.str("Tel");
        CloudState.User user = tel == null ? server.user(request) : server.state().userByPhone(tel);
        if (user == null) {
            return CloudServer.reply(523);
        }
        user.password = pwd;
        return CloudServer.reply(200);
    }

    /**
     * The login reply's data: {Id, Tel, NickName, Head, Country, Token, Address:{RegionLv1:{Id,
     * Name}, RegionLv2, RegionLv3, Info}}. The app stores Id as user_id, Head, NickName (and Tel
     * after registering); Token is new at each login and identifies the user in later frames.
     */
    static JsonObject loginData(CloudServer server, CloudState.User user) {
        user.token = server.state().newToken();
        JsonObject data = new JsonObject();
        data.addProperty("Id", user.id);
        data.addProperty("Tel", user.phone);
        data.addProperty("NickName", user.nickName);
        data.addProperty("Head", user.head);
        data.addProperty("Country", user.country);
        data.addProperty("Token", user.token);
        data.add("Address", address(user.address));
        return data;
    }

    /** The address as stored, or one with every Id and Name empty. */
    static JsonObject address(JsonObject stored) {
        if (stored != null) {
            return stored;
        }
        JsonObject address = new JsonObject();
        for (String level : new String[]{"RegionLv1", "RegionLv2", "RegionLv3"}) {
            JsonObject region = new JsonObject();
            region.addProperty("Id", "");
            region.addProperty("Name", "");
            address.add(level, region);
        }
        address.addProperty("Info", "");
        return address;
    }
}
