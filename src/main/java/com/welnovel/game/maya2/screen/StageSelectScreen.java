/*
 * Level grid for one mode: 20 reused cells show one page of the 384 levels, with page 0 holding
 * levels 1 to 20. Best stars come from ItemCounter's array for the mode, indexed by level minus 1.
 * refresh re-skins the cells whenever show runs or the page changes, and draw adds the numbers and
 * stars on top. Clicking an open cell sends the mode and level as an event. init must be called
 * before show.
 */
package com.welnovel.game.maya2.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.welnovel.game.maya2.tool.ClickableSprite;
import com.welnovel.game.maya2.tool.ConfigFile;
import com.welnovel.game.maya2.tool.ItemCounter;
import com.welnovel.game.maya2.tool.SpriteFont;

/**
 * A mode's levels, 20 a page with their best stars; a level opens once the one before has stars.
 */
public final class StageSelectScreen extends UiScreen {
    private static final int PAGE = 20;
    private static final int LEVELS = 384;
    private final String mode;
    private final ClickableSprite[] cells = new ClickableSprite[PAGE];
    private SpriteFont number;
    private Sprite open;
    private Sprite lock;
    private Sprite star;
    private int page = 0;

    public StageSelectScreen(ScreenNavigator nav, ConfigFile stageConf, String mode) {
        super(nav, stageConf, "select");
        this.mode = mode;
    }

    public final void init() {
        open = conf.getSprite("level", "cell");
        lock = conf.getSprite("level", "lock");
        star = conf.getSprite("level", "star");
        for (int i = 0; i < PAGE; i++) {
            cells[i] = new ClickableSprite(open);
            cells[i].setName("level" + i);
            // Four columns 110 px apart, with rows going down from y 600; cell 5 lands at (150,
            // 490).
            cells[i].setPosition(40 + i % 4 * 110, 600 - i / 4 * 110);
            // Added on layer 1, so the cells draw above layer 0 and below layer 2.
            controller.add(cells[i], 1);
        }
        number = conf.getFont("Level");
    }

    private int[] stars() {
        return ItemCounter.getInstance().getValues(mode);
    }

    private boolean isOpen(int level) {
        // level is 1-based and the star array is 0-based, so level - 2 is the slot of the previous
        // level; level 2 opens once slot 0 is above 0.
        return level == 1 || stars()[level - 2] > 0;
    }

    // Cells past the last level are hidden (alpha 0), locked ones drawn with the lock image.
    private void refresh() {
        for (int i = 0; i < PAGE; i++) {
            // On page 19, cell 3 is level 384 and cells 4 to 19 would be 385 to 400, so those are
            // hidden.
            int level = page * PAGE + i + 1;
            cells[i].setAlpha(level <= LEVELS ? 1f : 0f);
            if (level <= LEVELS) {
                cells[i].setRegion(isOpen(level) ? open : lock);
            }
        }
    }

    @Override
    public final void show() {
        super.show();
        refresh();
    }

    @Override
    protected final void draw(Batch batch) {
        // Stops at the last level, so hidden cells get no number and no stars.
        for (int i = 0; i < PAGE && page * PAGE + i < LEVELS; i++) {
            number.setValue(page * PAGE + i + 1);
            number.setPosition(cells[i].getX() + 8, cells[i].getY() + cells[i].getHeight() - 8);
            number.draw(batch);
            // One star per stored star, 20 px apart along the bottom of the cell.
            for (int s = 0; s < stars()[page * PAGE + i]; s++) {
                star.setPosition(cells[i].getX() + 8 + s * 20, cells[i].getY() + 8);
                star.draw(batch);
            }
        }
    }

    @Override
    protected final void clicked(String name) {
        if (name.equals("close")) {
            nav.back();
        } else if (name.equals("prev") && page > 0) {
            page--;
            refresh();
        } else if (name.equals("next") && (page + 1) * PAGE < LEVELS) {
            page++;
            refresh();
        } else if (name.startsWith("level")) {
            // Cell names are "level" plus their index, so the text after the 5-character prefix is
            // the index; "level7" on page 2 is level 48.
            int level = page * PAGE + Integer.parseInt(name.substring(5)) + 1;
            if (isOpen(level)) {
                // The mode's name serves as the event name and the level as its parameter.
                nav.handleEvent(mode, level);
            }
        }
    }
}
