// Stand-in for the Velnetro broker server, used by tests and the start command:
// the server's in-memory state (plain public fields; tests may change them).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BrokerState {

    // GET /api/version/ : the app shows an update sheet when appStable > 57.
    public int appStable = 57;
    public int appStage = 57;
    public String apiDeprecated = "1.16";
    public String apiStable = "1.20";
    public String apiStage = "1.21";

    // GET /domains.json : the hosts the app may use; start() adds the server's own http://127.0.0.1:<port>.
    public final List<String> domains = new ArrayList<>();

    public final Client client = new Client(100501, "Alex Demo", "+447700900123", "alex.demo@example.com", "Demo-pass1");

    // The clients the server knows (the demo client first); registration adds to it.
    public final List<Client> clients = new ArrayList<>(List.of(client));
    // Issued tokens (without "Bearer ") -> client.
    public final Map<String, Client> tokens = new ConcurrentHashMap<>();
    // Ids for new records (accounts, payments, tickets, ...).
    public final AtomicInteger nextId = new AtomicInteger(5000);
    // Codes the server sent (SMS / e-mail) for log-in and registration: client id -> last code sent (users/*).
    public final Map<Integer, String> sentCodes = new ConcurrentHashMap<>();

    {
        client.accounts.add(new TradingAccount(2101, 780, "Classic", "mt4", "USD", 500, "1250.00"));
        client.accounts.add(new TradingAccount(2102, 781, "Market Pro", "mt4", "EUR", 200, "800.00"));
        client.personalAccounts.add(new PersonalAccount(3101, "P-100501-USD", "USD", "300.00"));
        client.personalAccounts.add(new PersonalAccount(3102, "P-100501-EUR", "EUR", "50.00"));
    }

    // partners/* : the demo client's banners, referrals, commissions and partner links.
    public final PartnerEndpoints.Partnership partnership = new PartnerEndpoints.Partnership();
    // souvenirs/* : the catalogue, the demo client's points and orders.
    public final SouvenirEndpoints.Shop souvenirs = new SouvenirEndpoints.Shop();
    // contests/whale* : the Gold Whale contests and their participants.
    public final List<ContestEndpoints.Contest> contests = ContestEndpoints.demo();

    public String issueToken(Client c) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, c);
        return token;
    }

    /** The client whose token the request's Authorization header ("Bearer <token>") carries, or null. */
    public Client clientOf(RecordedRequest r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        return tokens.get(auth.substring(7).trim());
    }

    public final List<Country> countries = new ArrayList<>(List.of(
            new Country(276, "DE", "+49", "gallaZa", names("Germany", "Германия")),
            new Country(356, "IN", "+91", "gallaZa", names("India", "Индия")),
            new Country(360, "ID", "+62", "gallaZa", names("Indonesia", "Индонезия")),
            new Country(566, "NG", "+234", "manual", names("Nigeria", "Нигерия")),
            new Country(643, "RU", "+7", "manual", names("Russia", "Россия")),
            new Country(826, "GB", "+44", "gallaZa", names("United Kingdom", "Великобритания"))));

    public final List<Named> platforms = new ArrayList<>(List.of(
            new Named(1, "mt4", names("MetaTrader 4", "MetaTrader 4")),
            new Named(2, "mt5", names("MetaTrader 5", "MetaTrader 5"))));

    // Field names are those of the app's AccountTypeModel; platform = platform id above.
    public final List<AccountType> accountTypes = new ArrayList<>(List.of(
            new AccountType(780, "Classic", false, 1, true, true, 1, true, true, 500),
            new AccountType(781, "Market Pro", false, 1, true, true, 2, true, true, 500),
            new AccountType(783, "Cent", true, 1, true, false, 3, false, false, 500),
            new AccountType(785, "ECN", false, 1, true, true, 4, false, false, 200),
            new AccountType(311184, "Classic MT5", false, 2, true, true, 1, true, true, 500),
            new AccountType(2325728, "Market Pro MT5", false, 2, true, true, 2, true, true, 500)));

    public final List<Named> currencies = new ArrayList<>(List.of(
            new Named(1, "USD", names("USD", "USD")),
            new Named(2, "EUR", names("EUR", "EUR"))));

    public final List<Integer> leverages = new ArrayList<>(List.of(100, 200, 300, 400, 500));

    // The app translates Hedging/Netting itself, so these names stay English.
    public final List<Named> positionAccountingSystems = new ArrayList<>(List.of(
            new Named(1, "hedging", names("Hedging", "Hedging")),
            new Named(2, "netting", names("Netting", "Netting"))));

    public final List<Named> paymentTypes = new ArrayList<>(List.of(
            new Named(1, "deposit", names("Deposit", "Пополнение")),
            new Named(2, "withdraw", names("Withdrawal", "Вывод средств")),
            new Named(3, "internal", names("Internal transfer", "Внутренний перевод"))));

    public final List<Named> paymentStatuses = new ArrayList<>(List.of(
            new Named(1, "new", names("New", "Новая")),
            new Named(2, "in_progress", names("Processing", "В обработке")),
            new Named(3, "complete", names("Completed", "Исполнена")),
            new Named(4, "canceled", names("Canceled", "Отменена")),
            new Named(5, "rejected", names("Rejected", "Отклонена"))));

    public final List<Named> supportDepartments = new ArrayList<>(List.of(
            new Named(1, "clients", names("Client department", "Клиентский отдел")),
            new Named(2, "finance", names("Finance department", "Финансовый отдел")),
            new Named(3, "dealing", names("Dealing department", "Дилинговый отдел")),
            new Named(4, "partners", names("Partnership department", "Партнёрский отдел"))));

    // Ids as the ticket list names them (1 question, 2 complaint, 3 suggestion). The ticket form leaves out the first
    // entry and opens on the second; type 1 hides its attachment for good, so the form opens on a type that keeps it.
    public final List<Named> supportTypes = new ArrayList<>(List.of(
            new Named(4, "callback", names("Call back request", "Заказ обратного звонка")),
            new Named(2, "complaint", names("Complaint", "Жалоба")),
            new Named(3, "suggestion", names("Suggestion", "Предложение")),
            new Named(1, "question", names("Question", "Вопрос"))));

    public final List<Named> supportStatuses = new ArrayList<>(List.of(
            new Named(1, "open", names("Open", "Открыт")),
            new Named(2, "in-progress", names("In progress", "В работе")),
            new Named(3, "answered", names("Answered", "Есть ответ")),
            new Named(4, "closed", names("Closed", "Закрыт"))));

    public final List<Named> turnoverStatuses = new ArrayList<>(List.of(
            new Named(1, "active", names("Active", "Активен")),
            new Named(2, "completed", names("Completed", "Выполнен")),
            new Named(3, "canceled", names("Canceled", "Отменён"))));

    // Codes "refused" and "canceled_by_client" are merged into one "Cancelled" filter entry by the app.
    public final List<Named> creditStatuses = new ArrayList<>(List.of(
            new Named(1, "active", names("Active", "Активен")),
            new Named(2, "repaid", names("Repaid", "Погашен")),
            new Named(3, "refused", names("Refused", "Отказано")),
            new Named(4, "canceled_by_client", names("Canceled by client", "Отменён клиентом"))));

    // GET reference/translations : key -> text per language (TranslationDataModel reads FALSE_CODE, FALSE_ONE_PASS).
    public final Map<String, Map<String, String>> translations = new LinkedHashMap<>();

    {
        translations.put("FALSE_CODE", names("The e-mail code is wrong", "Неверный код из письма"));
        translations.put("FALSE_ONE_PASS", names("The SMS code is wrong", "Неверный код из SMS"));
    }

    // support/* (SupportEndpoints): messengers, e-mails, downloads, the agreement and the clients' tickets.
    public final SupportEndpoints.Data support = new SupportEndpoints.Data();
    // openlines/lk* and managers (ChatEndpoints): the personal manager and each client's conversation.
    public final ChatEndpoints.Data chat = new ChatEndpoints.Data();

    public Map<String, Object> versionData() {
        return Reply.obj(
                "api", Reply.obj("deprecated", apiDeprecated, "stable", apiStable, "stage", apiStage),
                "app", Reply.obj("stable", appStable, "stage", appStage));
    }

    public static Map<String, String> names(String en, String ru) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("en", en);
        m.put("ru", ru);
        return m;
    }

    /** Name in the language, else English. */
    public static String pick(Map<String, String> names, String lang) {
        return names.getOrDefault(lang, names.get("en"));
    }

    public static class Client {
        public int id;
        public String name;
        public String phone;
        public String email;
        public String password;
        // The code users/code-verify gives the app; users/login takes it back (prefs user_auth_code).
        public String authCode;
        // The partner's referral code and personal domains (host names) and the bonus menu's offers (users/login, profile/).
        public String referralCode;
        public String publicDomain;
        public String privateDomain;
        public boolean noDepositBonus = true;
        public boolean souvenirs = true;
        public String verificationStatus = "approved";
        // Phone verification (profile/verification/sms): the code last sent, to which number, and whether it was confirmed.
        public String smsCode;
        public String smsPhone;
        public boolean phoneVerified = true;
        // The identity documents' links (profile/verification/link), in the order received.
        public final List<String> verificationLinks = new ArrayList<>();
        public final List<TradingAccount> accounts = new ArrayList<>();
        public final List<PersonalAccount> personalAccounts = new ArrayList<>();
        public final List<Payment> payments = new ArrayList<>();
        public final ClientProfile profile = new ClientProfile();

        public Client(int id, String name, String phone, String email, String password) {
            this.id = id;
            this.name = name;
            this.phone = phone;
            this.email = email;
            this.password = password;
            this.authCode = "AUTH" + id;
            this.referralCode = "VP-" + id;
            this.publicDomain = "partner" + id + ".velnetro.example";
            this.privateDomain = "cabinet" + id + ".velnetro.example";
        }

        public TradingAccount account(int number) {
            for (TradingAccount a : accounts) if (a.number == number) return a;
            return null;
        }

        public PersonalAccount personalAccount(String number) {
            for (PersonalAccount a : personalAccounts) if (a.number.equals(number)) return a;
            return null;
        }
    }

    /** A trading account; JSON names are those of the app's AccountModel. */
    public static class TradingAccount {
        public int id;
        public int number;
        public int type;
        public String typeName;
        public String platform;
        public String currency;
        public int leverage;
        public String balance;
        public String credit = "0.00";
        public int decimals = 2;
        public boolean canChangeSwap = true;
        public boolean isSwapEnabled = true;
        public long opened = 1700000000L;
        public transient String password = "Trade-pass1";
        public transient String investPassword = "Invest-pass1";
        public transient int openPositions;

        public TradingAccount(int number, int type, String typeName, String platform, String currency, int leverage, String balance) {
            this.id = number;
            this.number = number;
            this.type = type;
            this.typeName = typeName;
            this.platform = platform;
            this.currency = currency;
            this.leverage = leverage;
            this.balance = balance;
        }
    }

    /** A personal (transitory) account; JSON names are those of TransitoryAccountModel. */
    public static class PersonalAccount {
        public int id;
        public String number;
        public String currency;
        public String balance;
        public int decimals = 2;

        public PersonalAccount(int id, String number, String currency, String balance) {
            this.id = id;
            this.number = number;
            this.currency = currency;
            this.balance = balance;
        }
    }

    /** A payment in the client's history: type and status are codes of paymentTypes / paymentStatuses. */
    public static class Payment {
        public int id;
        public String type;
        public String status;
        public String account;
        public String accountTo;
        public String amount;
        public String currency;
        public String method;
        public long created;
        // Internal transfer: one unit of currency in the target account's currency.
        public double rate = 1;

        public Payment(int id, String type, String status, String account, String amount, String currency, String method) {
            this.id = id;
            this.type = type;
            this.status = status;
            this.account = account;
            this.amount = amount;
            this.currency = currency;
            this.method = method;
            this.created = System.currentTimeMillis() / 1000;
        }
    }

    public static class Named {
        public int id;
        public String code;
        public Map<String, String> names;

        public Named(int id, String code, Map<String, String> names) {
            this.id = id;
            this.code = code;
            this.names = names;
        }

        public String name(String lang) {
            return pick(names, lang);
        }
    }

    public static class Country extends Named {
        public String dialCode;
        public String identification;

        public Country(int id, String iso, String dialCode, String identification, Map<String, String> names) {
            super(id, iso, names);
            this.dialCode = dialCode;
            this.identification = identification;
        }
    }

    public static class AccountType {
        public int id;
        public String name;
        public boolean cent;
        public int platform;
        public boolean active;
        public boolean demo;
        public int sort;
        public boolean havingCredits;
        public boolean havingBonuses;
        public int maxLeverage;

        public AccountType(int id, String name, boolean cent, int platform, boolean active, boolean demo,
                           int sort, boolean havingCredits, boolean havingBonuses, int maxLeverage) {
            this.id = id;
            this.name = name;
            this.cent = cent;
            this.platform = platform;
            this.active = active;
            this.demo = demo;
            this.sort = sort;
            this.havingCredits = havingCredits;
            this.havingBonuses = havingBonuses;
            this.maxLeverage = maxLeverage;
        }
    }

    /** The profile data beyond Client's own fields, and the client's personal manager (ProfileEndpoints). */
    public static class ClientProfile {
        public String country = "United Kingdom";
        public int countryId = 826;
        public String city = "London";
        public String language = "en";
        public String partnerLevel = "Silver";
        public String phoneCode = "+44";
        // settings/: news and reports by e-mail
        public boolean newsSpam = true;
        public boolean reports = false;
        // codes sent by e-mail: login-password change, e-mail confirmation, e-mail change (old and new address)
        public String pendingPassword;
        public String changeCode;
        public String pendingEmail;
        public String emailCode;
        public String oldEmailCode;
        public boolean oldEmailConfirmed;
        public String newEmailCode;
        public Manager manager = new Manager(7, "Maria Keller", "maria.keller@example.com", "maria_keller", "maria.keller", "447700900777");
    }

    /** A personal manager; JSON names are those of GetRalsaLiaResponse. */
    public static class Manager {
        public int id;
        public String name;
        public String email;
        public String telegram;
        public String skype;
        public String whatsapp;

        public Manager(int id, String name, String email, String telegram, String skype, String whatsapp) {
            this.id = id;
            this.name = name;
            this.email = email;
            this.telegram = telegram;
            this.skype = skype;
            this.whatsapp = whatsapp;
        }
    }
}
