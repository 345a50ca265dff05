/*
 * Loads the first canvas bean of shizi/teach0.json, starts a CanvasSZ on it and advances it in
 * fixed 1/30 s frames on the render thread. The canvas's private pixmap is read through
 * reflection, so the tests can check the foreground's alpha at stroke points. A one-element
 * counter records each call of the finish callback.
 */
package com.elrotro.shizi.teachStageSZ;

import static com.elrotro.RunningProgram.onRender;
import static org.junit.Assert.assertEquals;

import cn.ayogame.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.elrotro.RunningProgram;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/** A canvas on the first bean of chapter 0, acted on the running program's render thread. */
public class CanvasSZTest
{
    /**
     * An array, so that the anonymous finish callback can increment it.
     */
    private final int[] finished = new int[1];
    private CanvasSZBean bean;

    @BeforeClass
    public static void start() throws Exception
    {
        RunningProgram.start();
    }

    @Test
    public void tracingClearsEachStrokeAndFinishesOnce() throws Exception
    {
        onRender(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                CanvasSZ canvas = startedCanvas();
                act(canvas, 10);
                Pixmap pixmap = pixmap(canvas);
                // Row 0 of the points is taken as a spline stroke, and the first point of row 1 as
                // a dot.
                Vector2[] spline = bean.getPoints()[0];
                Vector2 dot = bean.getPoints()[1][0];
                assertEquals(0, alpha(pixmap, spline[1]));
                assertEquals(0, alpha(pixmap, spline[2]));
                assertEquals(0, alpha(pixmap, dot));
                // A point the test expects to lie off every stroke keeps full alpha.
                assertEquals(0xff, alpha(pixmap, new Vector2(195, 195)));
                assertEquals(1, finished[0]);
                return null;
            }
        });
    }

    @Test
    public void pauseStopsTheTracing() throws Exception
    {
        onRender(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                CanvasSZ canvas = startedCanvas();
                act(canvas, 0.2f);
                canvas.pause();
                ByteBuffer pixels = pixmap(canvas).getPixels();
                // The copy is made from a duplicate, which leaves the pixmap buffer's position
                // untouched; flip readies the copy for comparison.
                ByteBuffer before = ByteBuffer.allocate(pixels.capacity()).put(pixels.duplicate());
                before.flip();
                act(canvas, 2);
                // ByteBuffer.equals compares the remaining bytes, so any pixel change during the 2
                // paused seconds fails the test.
                assertEquals(before, pixels.duplicate());
                assertEquals(0, finished[0]);
                return null;
            }
        });
    }

    private CanvasSZ startedCanvas()
    {
        String teach = Resource.getResource().file("shizi/teach0.json").readString();
        String path = JSON.parseObject(teach).getJSONArray("teachBeanSZ").getJSONObject(0).getString("canvasJsonPath");
        bean = JSON.parseObject(Resource.getResource().file(path).readString(), CanvasSZBean.class);
        CanvasSZ canvas = new CanvasSZ(bean);
        canvas.setOnFinish(new Runnable()
        {
            @Override
            public void run()
            {
                finished[0]++;
            }
        });
        canvas.start();
        return canvas;
    }

    private static void act(CanvasSZ canvas, float seconds)
    {
        // Runs seconds*30 frames of 1/30 s each; 10 seconds gives 300 frames.
        for (int frame = 0; frame < seconds * 30; frame++)
        {
            canvas.act(1 / 30f);
        }
    }

    private static Pixmap pixmap(CanvasSZ canvas) throws Exception
    {
        Field field = CanvasSZ.class.getDeclaredField("pixmap");
        field.setAccessible(true);
        return (Pixmap) field.get(canvas);
    }

    /** Alpha of the foreground at a canvas point (y up). */
    private static int alpha(Pixmap pixmap, Vector2 point)
    {
        // Pixmap rows count from the top, so y is flipped: on a pixmap 400 high, y 100 reads row
        // 300. The low byte of the RGBA8888 value is alpha.
        return pixmap.getPixel((int) point.x, pixmap.getHeight() - (int) point.y) & 0xff;
    }
}
