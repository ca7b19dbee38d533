/*
 * Plain mutable bean of one friend's profile, with a getter and setter per field and no checks;
 * the no-argument constructor leaves every string null and every number zero.
 */
package hi.gg.higg.base.data;

/**
 * A friend as ContactDAO stores it; username is the friend's IM account.
 */
public class Contact {
    /**
     * Serves as the identity: DbOpenHelper makes its column the table's primary key.
     */
    private String username;
    private String nick;
    private String avatar;
    private String userTag;
    private String signature;
    private int praiseCount;
    private int backlistedCount;
    /**
     * IMFriendsAdapter shows 0 as the boy icon and any other value as the girl icon, so an unset
     * gender reads as 0.
     */
    private int gender;
    private String id;

    public Contact() {
    }

    public Contact(String username) {
        this.username = username;
    }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getUserTag() { return userTag; }
    public void setUserTag(String userTag) { this.userTag = userTag; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public int getPraiseCount() { return praiseCount; }
    public void setPraiseCount(int praiseCount) { this.praiseCount = praiseCount; }
    public int getBacklistedCount() { return backlistedCount; }
    public void setBacklistedCount(int backlistedCount) { this.backlistedCount = backlistedCount; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    @Override
    public String toString() {
        // A nick Sun with username u42 prints Sun(u42), and a null nick prints null(u42).
        return nick + "(" + username + ")";
    }
}
