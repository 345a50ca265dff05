/*
 * Animates the tracing of a character, stroke by stroke. A brush of the given radius moves along a
 * Catmull-Rom spline through each stroke's points and stamps transparent circles into a pixmap
 * copy of the foreground image, so the background texture drawn beneath shows through. start()
 * begins the current stroke and act() advances it at a constant speed. strokeOver() waits half a
 * second, then starts the next stroke or, after the last one, fades in the bg image, stops drawing
 * the textures and runs onFinish. pause() freezes progress without resetting it.
 */
package com.elrotro.shizi.teachStageSZ;

import cn.ayogame.utils.BaseGroup;
import cn.ayogame.utils.BaseImage;
import cn.ayogame.utils.Dispose;
import cn.ayogame.utils.Resource;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class CanvasSZ extends BaseGroup implements Dispose
{

    private int currentStroke = 0;
    private BaseImage bg;
    /**
     * The spline is null when the current stroke has fewer than four points, and progress runs
     * from 0 to 1 along it.
     */
    private CatmullRomSpline<Vector2> spline;
    private float progress;
    private boolean drawing = true;
    private Runnable onFinish;
    private Texture bgTexture;
    private Pixmap pixmap;
    private Texture fgTexture;
    private boolean isStart = false;
    /**
     * Scratch corners reused by every joined fill, so no vectors are allocated there; last holds
     * the previous stamp in pixmap coordinates.
     */
    private Vector2[] vs = new Vector2[] { new Vector2(), new Vector2(), new Vector2(), new Vector2() };
    private Vector2 last = new Vector2();
    private int radius;
    private float speed;
    /**
     * Indexed as points[stroke][point], in y-up image coordinates.
     */
    private Vector2[][] points;

    public CanvasSZ(CanvasSZBean bean)
    {
        points = bean.getPoints();
        bg = new BaseImage(bean.getPyBgImg());
        // The bg image starts fully transparent and only fades in once every stroke is done.
        bg.setColor(1, 1, 1, 0);
        addActor(bg);
        bgTexture = Resource.getResource().get(bean.getPyBgImg());
        pixmap = new Pixmap(Resource.getResource().file(bean.getPyFgImg()));
        // With blending None and color CLEAR, fills overwrite pixels with transparency instead of
        // blending, which erases the foreground wherever the brush passes.
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.CLEAR);
        fgTexture = new Texture(pixmap);
        setSize(fgTexture.getWidth(), fgTexture.getHeight());
        setOrigin(Align.center);
        radius = bean.getRadius();
        speed = bean.getSpeed();
    }

    private void fill(float x, float y, boolean joinLast)
    {
        // Flips y because points are given with y up while pixmap rows count down from the top;
        // with a height of 200, y 50 maps to row 150.
        float oy = pixmap.getHeight() - y;
        if (joinLast)
        {
            // Covers the gap from last to this point with a rectangle of width 2*radius, split
            // into two triangles. From last (10,10) to (20,10) with radius 3, the angle is 0, the
            // length is 10 and the corners are (10,7), (10,13), (20,7), (20,13). Any negative y
            // clamps to 0.
            float rad = new Vector2(x, oy).sub(last).angleRad();
            float len = new Vector2(x, oy).sub(last).len();
            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(len, -radius);
            vs[3].set(len, radius);
            for (Vector2 vec : vs)
            {
                vec.rotateRad(rad);
                vec.add(last);
                if (vec.y < 0)
                {
                    vec.y = 0;
                }
            }
            pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x,
                    (int) vs[2].y);
            pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x,
                    (int) vs[2].y);
        }
        pixmap.fillCircle((int) x, (int) oy, radius);
        // Uploads the whole pixmap to fgTexture after each stamp, so every call costs a full
        // texture upload.
        fgTexture.draw(pixmap, 0, 0);
        last.set(x, oy);
    }

    public void start()
    {
        // CatmullRomSpline needs four or more control points. With continuous set to false, the
        // curve runs from the second point to the second-to-last, and the outer two only shape it.
        // A stroke with fewer points is drawn as one dot at its first point.
        if(points[currentStroke].length >= 4){
            spline = new CatmullRomSpline<Vector2>(points[currentStroke], false);
        }else {
            spline = null;
        }
        // progress restarts at 0 on each call, so calling start after pause replays the current
        // stroke rather than resuming it.
        progress = 0;
        isStart = true;
    }

    public void pause()
    {
        isStart = false;
    }

    private void strokeOver()
    {
        bg.addAction(Actions.delay(0.5f, Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                // currentStroke was already incremented by act, so reaching points.length means
                // the last stroke has just ended.
                if (currentStroke >= points.length)
                {
                    bg.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            drawing = false;
                            if (onFinish != null)
                            {
                                onFinish.run();
                            }
                        }
                    })));

                }
                else
                {
                    start();
                }
            }
        })));
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        if (isStart)
        {
            if(spline != null){
                Vector2 out = new Vector2();
                spline.derivativeAt(out, progress);
                // Dividing by the derivative's length turns a per-second distance into a step in
                // the spline parameter. Speed 200, delta 0.016 and a derivative length of 400 give
                // a step of 0.008, about 3.2 pixels of curve. A zero length makes the step
                // infinite, and the stroke ends at once.
                progress += speed * delta / out.len();
                if (progress > 1)
                {
                    isStart = false;
                    progress = 1;
                    currentStroke++;
                    strokeOver();
                }
                // After clamping, this still stamps the end point, so the stroke's final dot is
                // drawn in the frame that ends it.
                spline.valueAt(out, progress);
                fill(out.x, out.y, false);
            }else {
                fill(points[currentStroke][0].x, points[currentStroke][0].y, false);
                isStart = false;
                currentStroke++;
                strokeOver();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // Saves the batch color as a packed float and restores it afterwards, so the actor's tint
        // and parentAlpha don't carry into later draws. The textures draw at the actor's position
        // without scale or rotation, and super.draw then draws bg over them.
        float batchColor = batch.getPackedColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (drawing)
        {
            if (bgTexture != null)
            {
                batch.draw(bgTexture, getX(), getY());
            }
            batch.draw(fgTexture, getX(), getY());
        }
        batch.setPackedColor(batchColor);
        super.draw(batch, parentAlpha);
    }

    public void setOnFinish(Runnable onFinish)
    {
        this.onFinish = onFinish;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        pixmap.dispose();
        bgTexture.dispose();
        fgTexture.dispose();
    }
}
