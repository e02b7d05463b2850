/*
 * Stand-in for the app's API server (mkt-user, ins, data-live-collect and the upgrade service),
 * which can't be had: the state part. It keeps, in memory, what the real servers would keep:
 * users and their passwords, verification codes sent and the tokens bound to them, unread
 * messages per user, and every log record received. LocalApiServer serves it over HTTP.
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiState {

    /** One registered user. */
    public static class User {
        public String userId;
        public String mobile;
        public String password;
        public String unionId;
        public String nickName;
        public long lastLoginTime;
        /** Credit line state: "unopen", "opened" or "failed". */
        public String creditStatus = "unopen";
        public int ticketCount;
        public double remainAmt;
        public double sevenDayRemainAmt;
        public boolean overDue;
        public final List<String> unreadMessages = new ArrayList<>();
    }

    /** One record received by log_data_collect or app_ad_log_add. */
    public static class LogRecord {
        public final String functionCode;
        public final String userId;
        public final String content;
        public final long time;

        LogRecord(String functionCode, String userId, String content) {
            this.functionCode = functionCode;
            this.userId = userId;
            this.content = content;
            this.time = System.currentTimeMillis();
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, String> codesByMobile = new HashMap<>();
    /** loginVToken -> mobile (or "union:" + unionId for a WeChat login not bound yet). */
    private final Map<String, String> loginTokens = new HashMap<>();
    /** resetToken -> mobile */
    private final Map<String, String> resetTokens = new HashMap<>();
    private final List<LogRecord> logs = new ArrayList<>();
    private final List<String> welcomeMessages = new ArrayList<>();
    private int nextUserId = 10001;

    public ApiState(List<String> welcomeMessages) {
        if (welcomeMessages != null) {
            this.welcomeMessages.addAll(welcomeMessages);
        }
    }

    public synchronized User findById(String userId) {
        return userId == null ? null : usersById.get(userId);
    }

    public synchronized User findByMobile(String mobile) {
        for (User user : usersById.values()) {
            if (user.mobile != null && user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User findByUnionId(String unionId) {
        for (User user : usersById.values()) {
            if (unionId != null && unionId.equals(user.unionId)) {
                return user;
            }
        }
        return null;
    }

    /** Registers a mobile number; a new user gets the welcome messages as unread. */
    public synchronized User register(String mobile, String password) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.mobile = mobile;
        user.password = password;
        user.nickName = "用户" + mobile.substring(mobile.length() - 4);
        user.unreadMessages.addAll(welcomeMessages);
        usersById.put(user.userId, user);
        return user;
    }

    /** Makes and keeps a new 6-digit code for the mobile (the real server would send it by SMS). */
    public synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codesByMobile.put(mobile, code);
        return code;
    }

    /** The last code sent to the mobile and not used yet, or null. */
    public synchronized String lastCode(String mobile) {
        return codesByMobile.get(mobile);
    }

    /** True once: a matching code is used up. */
    public synchronized boolean useCode(String mobile, String code) {
        String expected = codesByMobile.get(mobile);
        if (expected != null && expected.equals(code)) {
            codesByMobile.remove(mobile);
            return true;
        }
        return false;
    }

    public synchronized String newLoginToken(String subject) {
        String token = UUID.randomUUID().toString().replace("-", "");
        loginTokens.put(token, subject);
        return token;
    }

    public synchronized String tokenSubject(String token) {
        return token == null ? null : loginTokens.get(token);
    }

    public synchronized void dropLoginToken(String token) {
        loginTokens.remove(token);
    }

    public synchronized String newResetToken(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        resetTokens.put(token, mobile);
        return token;
    }

    /** The mobile the reset token was given for; the token is used up. */
    public synchronized String useResetToken(String token) {
        return token == null ? null : resetTokens.remove(token);
    }

    public synchronized void addLog(String functionCode, String userId, String content) {
        logs.add(new LogRecord(functionCode, userId, content));
    }

    public synchronized List<LogRecord> logs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }

    public synchronized void addUnreadMessage(String userId, String message) {
        User user = usersById.get(userId);
        if (user != null) {
            user.unreadMessages.add(message);
        }
    }
}
