/*
 * Tests HappenGenerator's roll timing and range widening by forcing every roll to 130 and
 * recording listener calls through a dynamic proxy.
 */
package com.welnovel.game.maya2.event;

import static org.junit.Assert.assertEquals;

import com.welnovel.game.maya2.GameRun;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class HappenGeneratorTest {
    @Test
    public void aRollFiresTheEventWhoseWidenedRangeHoldsIt() {
        ArrayList<String> events = new ArrayList<>();
        HappenGenerator generator = new HappenGenerator();
        generator.setListener((HappenListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HappenListener.class}, (proxy, method, args) -> events.add(method.getName())));
        Arrays.fill((int[]) GameRun.field(generator, "randomTable"), 130);
        int[] config = new int[12];
        // The config is static and shared, so the test ends by restoring an all-zero one for the
        // other tests.
        HappenGenerator.setHappenConfig(config);
        // The first roll comes after 5 s: 130 is past pauseHappen's 100-119.
        for (int i = 0; i < 51; i++) {
            // 51 steps of 0.1 s reach 5.1 s, just past the first roll, which hits no event.
            generator.update(0.1f);
        }
        assertEquals(0, events.size());
        // Probability 50 widens it to 100-169; entry 0 at 10 makes the interval 2 s.
        config[3] = 50;
        config[0] = 10;
        HappenGenerator.setHappenConfig(config);
        for (int i = 0; i < 21; i++) {
            // 21 steps of 0.1 s reach 2.1 s, just past the shortened 2 s interval, so exactly one
            // roll fires.
            generator.update(0.1f);
        }
        assertEquals(Arrays.asList("onPause"), events);
        HappenGenerator.setHappenConfig(new int[12]);
    }
}
