// Stand-in for the Velnetro broker server, used by tests and the start command:
// the client's verification state (profile/verification/), profile (profile/, profile/update), personal manager
// (managers), notification settings (settings/), change of the e-mail (profile/email/*, messages/resend/email-code,
// profile/verification/email) and of the login password (users/change-password, users/*-change-code).
// Codes are made here and kept on the client's profile (as if sent by e-mail); the tests read them there.
package stubs.server;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class ProfileEndpoints {
    private ProfileEndpoints() {
    }

    static void register(BrokerServer s) {
        // UserPersonalDataVerificationModel: data = {document, phone, selfie: {file, label, verified}}.
        s.authed("GET", "profile/verification/", (r, c) -> {
            boolean approved = "approved".equalsIgnoreCase(c.verificationStatus);
            return Reply.ok(Reply.obj(
                    "document", Reply.obj("file", null, "label", c.verificationStatus, "verified", approved),
                    "phone", Reply.obj("file", null, "label", c.verificationStatus, "verified", c.phoneVerified),
                    "selfie", Reply.obj("file", null, "label", c.verificationStatus, "verified", approved)));
        });
        // GetProfileResponse: data = ProfileUserModel (UserModel's fields).
        s.authed("GET", "profile/", (r, c) -> Reply.ok(profile(c)));
        // GetRalsaLiaResponse: the manager's fields at the top level.
        s.authed("GET", "managers", (r, c) -> {
            BrokerState.Manager m = c.profile.manager;
            return Reply.okFields(Reply.obj("id", m.id, "name", m.name, "photo", "http://" + r.header("Host") + "/files/managers/" + m.id + ".png",
                    "email", m.email, "telegram", m.telegram, "skype", m.skype, "whatsapp", m.whatsapp));
        });
        // The manager's photo (80 x 80, the size of the manager sheet's photo): the chat reads the manager's name and photo before its history.
        s.route("GET", "/files/managers/{file}", r -> Reply.png(80, 80, 0xC5CAE9));
        // NotificationSettingsResponse: data = [{value: newsSpam}, {value: reports}].
        s.authed("GET", "settings/", (r, c) -> Reply.ok(settings(c)));
        s.authed("PUT", "settings/", (r, c) -> {
            c.profile.newsSpam = "1".equals(r.form.get("newsSpam"));
            c.profile.reports = "1".equals(r.form.get("reports"));
            return Reply.ok(settings(c));
        });
        // UpdateProfileResponse: name, email, city, country (id), phoneCode, phoneNumber.
        s.authed("PUT", "profile/update", (r, c) -> {
            String name = r.form.getOrDefault("name", "").trim();
            String email = r.form.getOrDefault("email", "").trim();
            if (name.isEmpty()) return Reply.error(422, "The name is required", "name");
            if (!EMAIL.matcher(email).matches()) return Reply.error(422, "The e-mail is invalid", "email");
            c.name = name;
            c.profile.city = r.form.getOrDefault("city", c.profile.city);
            BrokerState.Country country = null;
            for (BrokerState.Country k : s.state.countries) if (String.valueOf(k.id).equals(r.form.get("country"))) country = k;
            if (country != null) {
                c.profile.countryId = country.id;
                c.profile.country = country.name("en");
            }
            String code = r.form.get("phoneCode");
            String number = r.form.get("phoneNumber");
            if (code != null && !code.isEmpty() && number != null && !number.isEmpty()) {
                c.profile.phoneCode = code;
                c.phone = code + number;
            }
            if (!email.equalsIgnoreCase(c.email)) {
                // a new address waits for its code (messages/resend/email-code, profile/verification/email)
                c.profile.pendingEmail = email;
                c.profile.emailCode = code();
                return Reply.json(202, Reply.obj("responseCode", 202, "data", null, "errors", List.of()));
            }
            return Reply.ok(null);
        });
        s.authed("POST", "messages/resend/email-code", (r, c) -> {
            c.profile.emailCode = code();
            return Reply.ok(null);
        });
        s.authed("POST", "profile/verification/email", (r, c) -> {
            String email = r.form.get("email");
            if (c.profile.emailCode == null || !c.profile.emailCode.equals(r.form.get("code"))) {
                return Reply.error(422, "The code is wrong", "code");
            }
            if (email != null && EMAIL.matcher(email).matches()) c.email = email;
            else if (c.profile.pendingEmail != null) c.email = c.profile.pendingEmail;
            c.profile.pendingEmail = null;
            c.profile.emailCode = null;
            return Reply.ok(null);
        });
        // The e-mail change of the settings screen: a code to the old address, then one to the new address.
        s.authed("GET", "profile/email/old/get-code", (r, c) -> {
            c.profile.oldEmailCode = code();
            c.profile.oldEmailConfirmed = false;
            return Reply.ok(null);
        });
        s.authed("POST", "profile/email/old/verify-code", (r, c) -> {
            boolean ok = c.profile.oldEmailCode != null && c.profile.oldEmailCode.equals(r.form.get("code"));
            c.profile.oldEmailConfirmed = ok;
            return emailStep(ok, c.email);
        });
        s.authed("GET", "profile/email/new/get-code", (r, c) -> {
            String email = r.query("email");
            if (!c.profile.oldEmailConfirmed) return Reply.error(403, "Confirm the current e-mail first", "code");
            if (email == null || !EMAIL.matcher(email).matches()) return Reply.error(422, "The e-mail is invalid", "email");
            for (BrokerState.Client other : s.state.clients) {
                if (other != c && email.equalsIgnoreCase(other.email)) return Reply.error(422, "The e-mail exists", "email");
            }
            c.profile.pendingEmail = email;
            c.profile.newEmailCode = code();
            return Reply.ok(null);
        });
        s.authed("POST", "profile/email/new/verify-code", (r, c) -> {
            boolean ok = c.profile.newEmailCode != null && c.profile.newEmailCode.equals(r.form.get("code"));
            if (ok) {
                c.email = c.profile.pendingEmail;
                c.profile.pendingEmail = null;
                c.profile.newEmailCode = null;
                c.profile.oldEmailConfirmed = false;
            }
            return emailStep(ok, c.email);
        });
        // Login password: the change waits for the code sent to the client.
        s.authed("POST", "users/change-password", (r, c) -> {
            String password = r.query("password");
            if (!c.password.equals(r.query("current_password"))) {
                return Reply.error(422, "The current password is wrong", "current_password");
            }
            if (password == null || password.length() < 6) return Reply.error(422, "The password is too short", "password");
            if (!password.equals(r.query("confirm_password"))) {
                return Reply.error(422, "The passwords differ", "confirm_password");
            }
            c.profile.pendingPassword = password;
            c.profile.changeCode = code();
            return Reply.okFields(Reply.obj("result", "The code is sent to " + c.email));
        });
        s.authed("GET", "users/resend-change-code", (r, c) -> {
            if (c.profile.pendingPassword == null) return Reply.error(422, "No change is waiting", "code");
            c.profile.changeCode = code();
            return Reply.okFields(Reply.obj("result", "The code is sent to " + c.email));
        });
        s.authed("POST", "users/verify-change-code", (r, c) -> {
            if (c.profile.changeCode == null || !c.profile.changeCode.equals(r.query("code"))) {
                return Reply.error(422, "The code is wrong", "code");
            }
            c.password = c.profile.pendingPassword;
            c.profile.pendingPassword = null;
            c.profile.changeCode = null;
            return Reply.okFields(Reply.obj("result", "The password is changed"));
        });
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final SecureRandom RANDOM = new SecureRandom();

    static String code() {
        return String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
    }

    static Object settings(BrokerState.Client c) {
        return List.of(Reply.obj("value", c.profile.newsSpam), Reply.obj("value", c.profile.reports));
    }

    /** OldLoginEditResponse: result and data = {email, message}. */
    static Reply emailStep(boolean ok, String email) {
        return Reply.okFields(Reply.obj("result", ok, "data", Reply.obj("email", email, "message", ok ? "Confirmed" : "The code is wrong")));
    }

    static Object profile(BrokerState.Client c) {
        BrokerState.ClientProfile p = c.profile;
        return UserEndpoints.offers(c, Reply.obj("id", c.id, "name", c.name, "email", c.email, "phone", c.phone, "rawPhone", rawPhone(c),
                "country", p.country, "countryId", p.countryId, "city", p.city, "language", p.language,
                "accounts", c.accounts.size(), "active", true,
                "verificationStatus", c.verificationStatus.toUpperCase(Locale.ROOT),
                "verification", VerificationEndpoints.profileVerification(c)));
    }

    /** The phone as the app stores it: "<code>#<number>". */
    static String rawPhone(BrokerState.Client c) {
        String code = c.profile.phoneCode;
        return c.phone.startsWith(code) ? code + "#" + c.phone.substring(code.length()) : c.phone;
    }
}
