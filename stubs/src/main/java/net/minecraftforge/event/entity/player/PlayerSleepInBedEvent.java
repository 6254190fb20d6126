// Stand-in for Forge's PlayerSleepInBedEvent: plain replacement so the mod runs without the game.
package net.minecraftforge.event.entity.player;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class PlayerSleepInBedEvent extends PlayerEvent {
    private final Optional<BlockPos> pos;
    private Player.BedSleepingProblem result;

    public PlayerSleepInBedEvent(Player player, Optional<BlockPos> pos) {
        super(player);
        this.pos = pos;
    }

    /** The problem that stops the sleep, or null to let the game decide. */
    public Player.BedSleepingProblem getResultStatus() { return result; }

    public void setResult(Player.BedSleepingProblem problem) { result = problem; }

    public Optional<BlockPos> getOptionalPos() { return pos; }
}
