/*
 * Checks the input rules on the whole game run headless through GameDriver: which finger releases
 * a held turn button, the joystick's dead zone and its split into directions, and how the virtual
 * screen size follows the window size.
 */
package com.cymeto.niblysnake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.cymeto.niblysnake.gameworld.GameWorld;
import com.cymeto.niblysnake.gameworld.Snake.Direction;
import com.cymeto.niblysnake.screens.MenuScreen;
import com.cymeto.niblysnake.viewport.MultipleVirtualViewportBuilder;
import com.cymeto.niblysnake.viewport.VirtualViewport;

import java.util.Arrays;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/**
 * The rules of the controls that the jobs rest on.
 */
public class ControlsTest {

    @Test
    public void aButtonClicksWhenReleasedOnItselfOrAnywhereForTheTurnButtonsByItsOwnFinger() throws Exception {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        d.touch(190, 370, 0, true);
        d.touch(190, 300, 0, false);
        assertInstanceOf(MenuScreen.class, d.screen());

        GameWorld w = d.play(520, 270);
        d.touch(80, 390, 0, true);
        d.touch(720, 390, 1, true);
        assertEquals(Arrays.asList(Direction.LEFT, Direction.RIGHT), w.relativePressed);
        d.touch(400, 100, 2, false);
        assertEquals(Arrays.asList(Direction.LEFT, Direction.RIGHT), w.relativePressed);
        d.touch(80, 390, 1, false);
        assertEquals(Arrays.asList(Direction.LEFT), w.relativePressed);
        d.touch(400, 100, 0, false);
        assertTrue(w.relativePressed.isEmpty());
    }

    @Test
    public void theJoystickHasADeadZoneAroundItsCentre() throws Exception {
        GameDriver d = GameDriver.fresh();
        d.untilMenu();
        GameWorld w = d.play();
        d.touch(739, 372, 0, true);
        assertTrue(w.realPressed.isEmpty());
        Gdx.input.getInputProcessor().touchDragged(742, 392, 0);
        assertEquals(EnumSet.of(Direction.RIGHT), w.realPressed);
        Gdx.input.getInputProcessor().touchDragged(690, 430, 0);
        assertEquals(EnumSet.of(Direction.LEFT, Direction.DOWN), w.realPressed);
        d.touch(690, 430, 0, false);
        assertTrue(w.realPressed.isEmpty());
    }

    @Test
    public void theVirtualScreenGrowsWithTheWindowUpToItsMaximum() {
        MultipleVirtualViewportBuilder builder = new MultipleVirtualViewportBuilder(800, 480, 854, 600);
        VirtualViewport tall = builder.getVirtualViewport(1024, 768);
        assertEquals(800, tall.getVirtualWidth(), 0.01f);
        assertEquals(600, tall.getVirtualHeight(), 0.01f);
        VirtualViewport wide = builder.getVirtualViewport(1600, 480);
        assertEquals(854, wide.getVirtualWidth(), 0.01f);
        assertEquals(480, wide.getVirtualHeight(), 0.01f);
    }
}
