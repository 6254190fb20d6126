/*
 * Client screen that centres a book of bounded size in the window, builds a flat list of text
 * pages from translation keys and shows two pages at a time. init recomputes the sizes and
 * rebuilds the page list, then clamps the current spread and creates the arrow buttons. The
 * buttons and arrow keys only move spread, and render draws pages spread*2 and spread*2+1. In
 * whole-journal mode there is an intro page and a placeholder for each missing leaf; in
 * single-leaf mode only that leaf's three passages are paginated.
 */
package dev.garmetix.ritual;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/** Two-page book view of the whole journal or of a single leaf. Text is wrapped to the page width and split
into pages by line count. */
@OnlyIn(Dist.CLIENT)
public final class JournalScreen extends Screen {
private final int fragment;
private final int known;
/**
 * Each entry is one page: the wrapped lines that fit on it, never more than linesPerPage.
 */
private final List<List<FormattedCharSequence>> leaves = new ArrayList<>();
/**
 * Index of the current two-page spread; page i sits on spread i / 2.
 */
private int spread;
private int left;
private int top;
private int pageWidth;
private int bookWidth;
private int bookHeight;
private int linesPerPage;
private Button previous;
private Button next;

private JournalScreen(int fragment, int known) {
	super(Component.m_237115_("item.garmetix.journal_of_the_old"));
	this.fragment = fragment;
	this.known = known;
}

public static void open(int fragment, int known) {
	Minecraft.m_91087_().m_91152_(new JournalScreen(fragment, known));
}

@Override
protected void m_7856_() {
	// The book shrinks to fit small windows, leaving at least 12 px of width and 28 px of height
	// around it.
	bookWidth = Math.min(386, f_96543_ - 12);
	bookHeight = Math.min(254, f_96544_ - 28);
	// Each page gets half the width left after 42 px for the spine and borders, so a 386 px book
	// gives 172 px pages.
	pageWidth = (bookWidth - 42) / 2;
	// Lines are 11 px tall and 62 px go to the heading and footer, so a 254 px book fits
	// (254-62)/11 = 17 lines; tiny windows still get 5.
	linesPerPage = Math.max(5, (bookHeight - 62) / 11);
	left = (f_96543_ - bookWidth) / 2;
	top = (f_96544_ - bookHeight) / 2;
	// The list is cleared first so that calling init again rebuilds the pages from scratch instead
	// of adding to them.
	leaves.clear();
	if (fragment < 0) append(Component.m_237110_("journal.garmetix.collection_intro", Integer.bitCount(known)));
	for (int leaf = 0; leaf < 5; leaf++) {
		if (fragment >= 0 && fragment != leaf) continue;
		// In whole-journal mode bit leaf of known decides each leaf, so known = 0b00101 shows
		// leaves 1 and 3 and placeholders for 2, 4 and 5.
		if (fragment < 0 && (known & (1 << leaf)) == 0) {
			append(Component.m_237110_("journal.garmetix.missing_leaf", leaf + 1));
			continue;
		}
		for (int page = 0; page < 3; page++) {
			// Each passage is wrapped and split on its own, so every passage starts on a new page;
			// the wrap width is 12 px narrower than the page.
			List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237115_("journal.garmetix." + (leaf + 1) + "." + (page + 1)), pageWidth - 12);
			for (int start = 0; start < lines.size(); start += linesPerPage) {
				leaves.add(new ArrayList<>(lines.subList(start, Math.min(start + linesPerPage, lines.size()))));
			}
		}
	}
	// A spread kept from an earlier init is clamped to the last valid spread, which for 7 pages is
	// (7-1)/2 = 3.
	spread = Math.min(spread, Math.max(0, (leaves.size() - 1) / 2));
	previous = m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> { spread--; updateButtons(); })
			.m_252987_(left + 15, top + bookHeight - 25, 24, 18).m_253136_());
	next = m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> { spread++; updateButtons(); })
			.m_252987_(left + bookWidth - 39, top + bookHeight - 25, 24, 18).m_253136_());
	updateButtons();
}

private void append(Component text) {
	// One page is added per chunk of linesPerPage lines, so text that wraps to no lines adds no
	// page.
	List<FormattedCharSequence> lines = f_96547_.m_92923_(text, pageWidth - 12);
	for (int start = 0; start < lines.size(); start += linesPerPage) {
		leaves.add(new ArrayList<>(lines.subList(start, Math.min(start + linesPerPage, lines.size()))));
	}
}

private void updateButtons() {
	previous.f_93623_ = spread > 0;
	// Forward stays enabled while the next spread's left page exists. With 5 pages, spread 1 gives
	// (1+1)*2 = 4 < 5, so spread 2 (page index 4) is reachable.
	next.f_93623_ = (spread + 1) * 2 < leaves.size();
}

@Override
public boolean m_7933_(int key, int scan, int modifiers) {
	// Left arrow steps back and right arrow steps forward, within the same bounds as the buttons.
	if (key == GLFW.GLFW_KEY_LEFT && spread > 0) { spread--; updateButtons(); return true; }
	if (key == GLFW.GLFW_KEY_RIGHT && (spread + 1) * 2 < leaves.size()) { spread++; updateButtons(); return true; }
	return super.m_7933_(key, scan, modifiers);
}

@Override
public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
	m_280273_(graphics);
	int center = left + bookWidth / 2;
	int shadow = 0x88000000;
	int frame = 0xFF16171B;
	int leather = 0xFF94703B;
	int paper = 0xFFE0C892;
	int paperLight = 0xFFEAD6A8;
	int heading = 0xFF6B3D36;
	int paperEdge = 0xFFA88050;
	int ink = 0xFF392D28;
	int pageNumber = 0xFF754E38;
	// The layers are painted back to front: offset shadow, dark frame, leather cover, then the two
	// paper halves with a 4 px gap at the centre.
	graphics.m_280509_(left - 3, top + 5, left + bookWidth + 5, top + bookHeight + 6, shadow);
	graphics.m_280509_(left - 3, top - 4, left + bookWidth + 3, top + bookHeight + 2, frame);
	graphics.m_280509_(left, top, left + bookWidth, top + bookHeight, leather);
	graphics.m_280509_(left + 4, top + 4, center - 2, top + bookHeight - 4, paper);
	graphics.m_280509_(center + 2, top + 4, left + bookWidth - 4, top + bookHeight - 4, paperLight);
	// Six translucent 1 px strips on each side of the centre shade the gutter.
	for (int seam = 0; seam < 6; seam++) {
		graphics.m_280509_(center - 7 + seam, top + 5, center - 6 + seam, top + bookHeight - 4, 0x18805A30);
		graphics.m_280509_(center + 2 + seam, top + 5, center + 3 + seam, top + bookHeight - 4, 0x12805A30);
	}
	for (int nail = 0; nail < 14; nail++) {
		// The 14 studs are spread evenly down both edges, and nail % 3 varies their width by 0 to
		// 2 px.
		int y = top + 10 + nail * (bookHeight - 20) / 14;
		graphics.m_280509_(left + 4, y, left + 6 + nail % 3, y + 2, 0xFFB79A61);
		graphics.m_280509_(left + bookWidth - 7 - nail % 3, y, left + bookWidth - 4, y + 1, 0xFFBFA36C);
	}
	// Two-tone strip hanging over the top edge just right of the spine.
	graphics.m_280509_(center + 12, top - 4, center + 19, top + 22, 0xFFD8D3C7);
	graphics.m_280509_(center + 14, top - 4, center + 16, top + 20, 0xFFF1EBDC);
	for (int side = 0; side < 2; side++) {
		int originX = side == 0 ? left + 15 : center + 12;
		int index = spread * 2 + side;
		graphics.m_280056_(f_96547_, side == 0 ? "JOURNAL OF THE OLD" : "THE UNINVITED", originX, top + 13, heading, false);
		graphics.m_280509_(originX, top + 25, originX + pageWidth - 12, top + 26, paperEdge);
		// On the last spread the right page may not exist, and then only its heading and rule are
		// drawn.
		if (index < leaves.size()) {
			int y = top + 34;
			for (FormattedCharSequence line : leaves.get(index)) {
				graphics.m_280649_(f_96547_, line, originX, y, ink, false);
				y += 11;
			}
			// Page numbers count from 1 and sit near the middle of the page's bottom edge.
			graphics.m_280056_(f_96547_, Integer.toString(index + 1), originX + pageWidth / 2 - 5, top + bookHeight - 20, pageNumber, false);
		}
	}
	super.m_88315_(graphics, mouseX, mouseY, partial);
}

/**
 * The game keeps running while the book is open.
 */
@Override public boolean m_7043_() { return false; }
}
