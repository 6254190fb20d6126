// Stand-in for Minecraft's BlockPlaceContext: plain replacement so the mod runs without the game.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;

    /** Host-side form: the player places the item in hand at pos. */
    public BlockPlaceContext(Player player, InteractionHand hand, BlockPos pos) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
    }

    /** getLevel */
    public Level m_43725_() { return player.m_9236_(); }

    /** getPlayer */
    public Player m_43723_() { return player; }

    /** getItemInHand */
    public ItemStack m_43722_() { return player.m_21120_(hand); }

    /** getClickedPos */
    public BlockPos m_8083_() { return pos; }

    /** getHorizontalDirection: the way the player faces. */
    public Direction m_8125_() { return player.m_6350_(); }
}
