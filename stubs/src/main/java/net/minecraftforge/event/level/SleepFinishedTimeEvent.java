// Stand-in for Forge's SleepFinishedTimeEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.event.level;

import net.minecraft.server.level.ServerLevel;

/** Fired when the night is skipped; listeners may move the new day time, but never before minTime. */
public class SleepFinishedTimeEvent extends LevelEvent {
    private long newTime;
    private final long minTime;

    public SleepFinishedTimeEvent(ServerLevel level, long newTime, long minTime) {
        super(level);
        this.newTime = newTime;
        this.minTime = minTime;
    }

    public long getNewTime() { return newTime; }

    public boolean setTimeAddition(long newTimeIn) {
        if (minTime > newTimeIn) return false;
        newTime = newTimeIn;
        return true;
    }
}
