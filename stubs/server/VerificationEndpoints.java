// Stand-in for the Velnetro broker server, used by tests and the start command:
// the client's verification: phone by SMS code (profile/verification/sms), identity documents' links
// (profile/verification/link) and the request to check them (profile/verification/waiting).
package stubs.server;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class VerificationEndpoints {
    private VerificationEndpoints() {
    }

    static void register(BrokerServer s) {
        // GetSMSVerificationResponse: result, data = {message}; "sends" a new code to code + phone.
        s.authed("GET", "profile/verification/sms", (r, c) -> {
            String phone = (r.query.getOrDefault("code", "") + r.query.getOrDefault("phone", "")).replaceAll("[^+0-9]", "");
            if (phone.replace("+", "").length() < 8) return Reply.error(422, "The phone number is wrong", "phone");
            c.smsPhone = phone;
            c.smsCode = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            return Reply.okFields(Map.of("result", true, "data", Map.of("message", "The code has been sent to " + phone)));
        });
        // The code sent back: the phone is verified and becomes the client's phone.
        s.authed("POST", "profile/verification/sms", (r, c) -> {
            if (c.smsCode == null || !c.smsCode.equals(r.form.get("code"))) {
                return Reply.error(422, BrokerState.pick(s.state.translations.get("FALSE_ONE_PASS"), r.language()), "code");
            }
            c.smsCode = null;
            c.phone = c.smsPhone;
            c.phoneVerified = true;
            return Reply.okFields(Map.of("result", true, "data", Map.of("message", "The phone is verified")));
        });
        // VerificationLinkResponse: status; link = the documents' links (front;back;selfie) joined with ';'.
        s.authed("POST", "profile/verification/link", (r, c) -> {
            String link = r.form.getOrDefault("link", "");
            String[] parts = link.split(";", -1);
            for (String part : parts) {
                if (part.isBlank() || "null".equals(part)) return Reply.error(422, "A document is missing", "link");
            }
            c.verificationLinks.add(link);
            c.verificationStatus = "documents";
            return Reply.okFields(Map.of("status", true));
        });
        // GetStatusVerificationResponse: status = true once the documents wait for the check.
        s.authed("POST", "profile/verification/waiting", (r, c) -> {
            boolean documents = !c.verificationLinks.isEmpty();
            if (documents) c.verificationStatus = "waiting";
            return Reply.okFields(Map.of("status", documents));
        });
    }

    /** ProfileVerificationModel: selfie (personal), document (address) and phone, each {status, label, value, comment}. */
    static Map<String, Object> profileVerification(BrokerState.Client c) {
        String value;
        switch (c.verificationStatus.toLowerCase(Locale.ROOT)) {
            case "approved": value = "verified"; break;
            case "waiting": value = "progress"; break;
            case "failed": value = "rejected"; break;
            default: value = "unverified";
        }
        return Reply.obj("selfie", item(value), "document", item(value),
                "phone", item(c.phoneVerified ? "verified" : "unverified"));
    }

    private static Map<String, Object> item(String value) {
        return Reply.obj("status", "verified".equals(value), "label", value, "value", value, "comment", "");
    }
}
