// Stand-in replacement of the app's backend for local runs and tests: the in-memory state.
// Money is kept in cents; ids are strings; times are the server clock's epoch milliseconds.
package stubserver;

import java.math.BigDecimal;
import java.util.*;

/**
 * Holds every record as plain package-private fields with no locking of their own. State gathers
 * them in id-keyed maps, insertion-ordered for users, companies, tasks and receives, plus lists
 * and counters that hand out the next numeric ids. byMobile scans users linearly and returns null
 * for an unknown phone; companiesOf matches members by phone, not by uid.
 */
final class Model {
    private Model() {}

    static final class User {
        String uid, mobile, pwHash, capitalHash = "", nickname, headImgUrl = "", inviteCode, invitedBy = "";
        String verifyStatus = "0", realName = "", cardNo = "";
        long income, release, createdAt;
        boolean alipayBound, alipayPending;
        String alipayNick = "", alipayAvatar = "", alipayCode = "";
    }

    static final class Company { String id, name; final Set<String> members = new HashSet<>(); }

    static final class Token { String value, uid; boolean refresh; long expiresAt; }

    static final class Sms { String code; long expiresAt; int tries; }

    static final class Step { int order; String desc, flag, sample; }

    /** A published task. status: 01 审核中, 02 已撤单, 03 已驳回, 04 进行中, 05 已下架, 06 已结束. */
    static final class Task {
        String id, publisherUid, companyId, companyName, name, type, needData, dataDesc, status, remark = "";
        long price, fee, frozen, createdAt, reviewAt;
        int count;
        boolean removed;
        List<Step> steps = new ArrayList<>();
    }

    /** A receive (taking) of a task. status: 01 进行中, 02 待审核, 03 已通过, 04 未通过,
     *  05 平台强制通过, 06 申诉中, 07 用户取消/已回收, 08 已删除. */
    static final class Receive {
        String id, taskId, uid, status = "01", remark = "", submitData = "";
        long receivedAt, deadline, submittedAt;
        int hasAppeal;
        final Map<Integer, String> proofs = new TreeMap<>();
    }

    static final class Appeal {
        String receiveId, contact, evidence, reason, handleFlag = "0", handleRemark = "", handleReplay, handleTime = "";
        long at;
    }

    static final class Entry { String uid, account, sign, desc; long cents, at; }

    static final class Withdrawal { String id, uid, balanceType; long amount, fee, payout, at; }

    static final class Order { String id, uid, channel, status = "待支付"; long amount, at; }

    static final class Stored { String type; byte[] bytes; }

    static final class Feedback { String uid, contact, images, opinion; long at; }

    static final class Video { String cover, name, subtitle, url; }

    static final class Banner { String title, desc, imagePath, url; int type; }

    static final class State {
        // settings (from the seed)
        BigDecimal releaseFeeRate, incomeWithdrawFee, releaseWithdrawFee;
        long incomeWithdrawLimit, releaseWithdrawLimit;
        long accessSeconds, refreshSeconds, smsSeconds, receiveSeconds, reviewSeconds;
        long autoPassSeconds, appealSeconds, arriveSeconds;
        String publicBaseUrl = "";
        List<String> bannedWords = new ArrayList<>();
        // seeded profiles, applied when that mobile registers (balances)
        final Map<String, com.google.gson.JsonObject> profiles = new HashMap<>();

        final Map<String, User> users = new LinkedHashMap<>();
        final Map<String, Company> companies = new LinkedHashMap<>();
        final Map<String, Token> tokens = new HashMap<>();
        final Map<String, Sms> sms = new HashMap<>();
        final Map<String, Long> grants = new HashMap<>();
        final Map<String, Task> tasks = new LinkedHashMap<>();
        final Map<String, Receive> receives = new LinkedHashMap<>();
        final List<Appeal> appeals = new ArrayList<>();
        final List<Entry> ledger = new ArrayList<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final Map<String, Stored> files = new HashMap<>();
        final List<Feedback> feedback = new ArrayList<>();
        final List<Video> videos = new ArrayList<>();
        final List<Banner> banners = new ArrayList<>();
        int nextUid = 100001, nextTask = 1001, nextReceive = 500001, nextSerial = 1;

        User byMobile(String mobile) {
            for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
            return null;
        }

        List<Company> companiesOf(User u) {
            List<Company> l = new ArrayList<>();
            for (Company c : companies.values()) if (c.members.contains(u.mobile)) l.add(c);
            return l;
        }
    }
}
