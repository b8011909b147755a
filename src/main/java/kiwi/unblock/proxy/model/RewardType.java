/*
 * Maps reward sources to distinct int codes read through getValues; the codes are not consecutive,
 * so ordinal() cannot stand in for them.
 */
package kiwi.unblock.proxy.model;

public enum RewardType {
    ADMOB(2),
    FACEBOOK(3),
    INVITE(4),
    DAILY_CHECK_IN(5),
    LUCKY_WHEEL(6),
    PACKAGE(8),
    SCRATCH(9),
    FACEBOOK_SHARE(10),
    CANNOT_GET_REWARD_ADS(100),
    IRON_SOURCE(101);

    private int values;
    RewardType(int values) {
        this.values= values;
    }

    public int getValues() {
        return values;
    }
}
