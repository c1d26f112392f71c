// Stand-in for the Velnetro broker server, used by tests and the start command:
// log-in and registration (users/*): the checks that send a code, the code check, log-in by the client's
// auth code (issues a token), sign-up and its e-mail validation.
package stubs.server;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;

final class UserEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserEndpoints() {
    }

    static void register(BrokerServer s) {
        BrokerState state = s.state;
        // LoginCheckResponse: active, email; the code goes to the client (state.sentCodes). Phone comes as "+44#7700900123".
        s.api("GET", "users/phone-check", r -> check(state, byPhone(state, r.query("phone")), "phone"));
        s.api("GET", "users/email-check", r -> check(state, byEmail(state, r.query("email")), "email"));
        s.api("GET", "users/account-check", r -> check(state, byAccount(state, r.query("account")), "account"));
        // CodeVerifyResponse: data = {code: the client's auth code, user}.
        s.api("POST", "users/code-verify", r -> {
            BrokerState.Client c = byEmail(state, r.query("email"));
            if (c == null || !codeMatches(state, c, r.query("code"))) return Reply.error(422, falseCode(state, r), "code");
            return Reply.ok(Reply.obj("code", c.authCode, "user", user(c)));
        });
        // LoginResponse: token, expiration, user; F code = the auth code that code-verify gave.
        s.api("POST", "users/login", r -> {
            String code = r.form.get("code");
            for (BrokerState.Client c : state.clients) {
                if (c.authCode.equals(code)) return login(state, c, null);
            }
            return Reply.error(401, "Unauthorized", "code");
        });
        // LoginResponse for the new client; an e-mail code is sent for signup/validate/email.
        s.api("POST", "users/signup", r -> {
            String email = r.query("email");
            if (email == null || email.isBlank()) return Reply.error(422, "E-mail is required", "email");
            if (byEmail(state, email) != null) return Reply.error(422, "This e-mail is already registered", "email");
            BrokerState.Client c = new BrokerState.Client(state.nextId.incrementAndGet(), r.query("name"),
                    String.valueOf(r.query("mobile_number")).replace("#", ""), email, null);
            c.verificationStatus = "waiting";
            synchronized (state.clients) {
                state.clients.add(c);
            }
            send(state, c);
            return login(state, c, null);
        });
        // ResendCodeResponse: a new e-mail code for the client of the token.
        s.authed("GET", "users/signup/send-email", (r, c) -> {
            send(state, c);
            return Reply.okFields(Map.of("result", true, "type", "email", "counter", 1, "message", "Code sent to " + c.email));
        });
        // LoginResponse; F email = the e-mail code.
        s.authed("POST", "users/signup/validate/email", (r, c) -> codeMatches(state, c, r.form.get("email"))
                ? login(state, c, r.header("Authorization").substring(7).trim())
                : Reply.error(422, falseCode(state, r), "email"));
    }

    private static Reply check(BrokerState state, BrokerState.Client c, String parameter) {
        if (c == null) return Reply.error(404, "Not found", parameter);
        send(state, c);
        return Reply.okFields(Map.of("active", true, "email", c.email));
    }

    /** A new six-digit code for the client (what the server would send by SMS or e-mail). */
    private static void send(BrokerState state, BrokerState.Client c) {
        state.sentCodes.put(c.id, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000)));
    }

    private static boolean codeMatches(BrokerState state, BrokerState.Client c, String code) {
        return code != null && !code.isEmpty() && code.equals(state.sentCodes.get(c.id));
    }

    private static String falseCode(BrokerState state, RecordedRequest r) {
        return BrokerState.pick(state.translations.get("FALSE_CODE"), r.language());
    }

    private static Reply login(BrokerState state, BrokerState.Client c, String token) {
        return Reply.okFields(Map.of("token", token != null ? token : state.issueToken(c),
                "expiration", System.currentTimeMillis() / 1000 + 3600, "user", user(c)));
    }

    /** LoginUserModel: UserModel's names (verificationStatus as its enum's name) and verification flags. */
    private static Map<String, Object> user(BrokerState.Client c) {
        boolean approved = "approved".equalsIgnoreCase(c.verificationStatus);
        return offers(c, Reply.obj("id", c.id, "name", c.name, "email", c.email, "phone", c.phone, "active", true,
                "accounts", c.accounts.size(), "verificationStatus", c.verificationStatus.toUpperCase(Locale.ROOT),
                "verification", Reply.obj("phone", approved, "selfie", approved, "document", approved)));
    }

    /** UserModel's bonus-menu flags, partner tier, referral code and domains (the app adds "https://"), added to the user. */
    static Map<String, Object> offers(BrokerState.Client c, Map<String, Object> user) {
        user.putAll(Reply.obj("isNoDepositBonusEnable", c.noDepositBonus, "isSouvenirsEnable", c.souvenirs,
                "partnerLevel", c.profile.partnerLevel, "referralCode", c.referralCode,
                "publicDomain", c.publicDomain, "privateDomain", c.privateDomain));
        return user;
    }

    private static BrokerState.Client byEmail(BrokerState state, String email) {
        for (BrokerState.Client c : state.clients) if (c.email.equalsIgnoreCase(String.valueOf(email).trim())) return c;
        return null;
    }

    private static BrokerState.Client byPhone(BrokerState state, String phone) {
        String digits = String.valueOf(phone).replaceAll("[^0-9]", "");
        for (BrokerState.Client c : state.clients) if (c.phone.replaceAll("[^0-9]", "").equals(digits)) return c;
        return null;
    }

    private static BrokerState.Client byAccount(BrokerState state, String account) {
        for (BrokerState.Client c : state.clients) {
            for (BrokerState.TradingAccount a : c.accounts) if (String.valueOf(a.number).equals(String.valueOf(account).trim())) return c;
        }
        return null;
    }
}
