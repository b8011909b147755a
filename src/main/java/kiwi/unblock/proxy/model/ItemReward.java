/*
 * Mutable holder that pairs a long reward amount with an int reward type and a promote code; the
 * fields start at zero or null until a setter runs, and no setter checks its input.
 */
package kiwi.unblock.proxy.model;

public class ItemReward
{
    long reward;
    int rewardType;
    String promoteCode;

    public String getPromoteCode()
    {
        return this.promoteCode;
    }

    public void setPromoteCode(final String promoteCode)
    {
        this.promoteCode = promoteCode;
    }

    public long getReward()
    {
        return this.reward;
    }

    public void setReward(final long reward)
    {
        this.reward = reward;
    }

    public int getRewardType()
    {
        return this.rewardType;
    }

    public void setRewardType(final int rewardType)
    {
        this.rewardType = rewardType;
    }
}
