/*
 * Keeps running totals in static fields, so they are shared by every instance and last for the
 * whole run.
 */
package unnamed;

/**
 * Adds up the experience the server reports, for the statistics screen (key 9).
 */
final class Statistics extends EventAdapter {
    private static long experience;
    private static long petExperience;
    private static long mountExperience;
    private static int rewards;
    /**
     * Taken when the class loads, which is when the statistics period starts.
     */
    private static long since = System.currentTimeMillis();

    public final void addExperience(int player, int pet, int mount) {
        experience += player;
        petExperience += pet;
        mountExperience += mount;
        // Each report counts as one reward, even when all three amounts are zero.
        rewards++;
    }

    static String getSummary() {
        // Integer division: 119999 ms gives 1 minute.
        long minutes = (System.currentTimeMillis() - since) / 60000;
        return "人物经验：" + experience + "\n宠物经验：" + petExperience + "\n坐骑经验：" + mountExperience
                + "\n获得次数：" + rewards + "\n统计时长：" + minutes + "分钟";
    }
}
