/*
 * Drives a ShareGroup on the running program against a local HTTP server, or against none, and
 * reads the outcome from the program's log. Each test sets server.url, marks where the log stands,
 * then clicks on the render thread. It then polls the log from the test thread, because the
 * request and its answer come back later.
 */
package com.elrotro.share;

import static com.elrotro.RunningProgram.LOG;
import static com.elrotro.RunningProgram.click;
import static com.elrotro.RunningProgram.onRender;
import static com.elrotro.RunningProgram.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.elrotro.RunningProgram;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/** A ShareGroup on the running program's menu stage, clicked as a finger does. */
public class ShareGroupTest
{
    /**
     * Index in LOG where this test's entries begin, so lines from earlier tests are ignored.
     */
    private int logStart;

    @BeforeClass
    public static void start() throws Exception
    {
        RunningProgram.start();
    }

    @Test
    public void aClickPostsTheRequestAndOpensTheShareDialog() throws Exception
    {
        final StringBuffer request = new StringBuffer();
        // Port 0 lets the system pick a free port, which is read back for the server URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/myt_activity/activityAction_shareActivity.do", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                // The \A delimiter makes next() return the whole body as one token.
                request.append(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                byte[] answer = "{\"orderId\":\"7\",\"shareType\":\"1\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        try
        {
            clickCardAt(server.getAddress().getPort());
            // Waits for the logged answer before checking the request; the handler appends the
            // body before it answers, so the body is there by then.
            awaitLog("share: {\"orderId\":\"7\"");
            assertTrue(request.toString().contains("Uid=1001"));
            assertTrue(request.toString().contains("activityId=shizi"));
            String dialog = awaitLog("share: dialog");
            assertTrue(dialog.contains("orderId=7"));
            // The dialog carries shareType 4, not the 1 that the server answered.
            assertTrue(dialog.contains("shareType=4"));
            assertTrue(dialog.contains("url=https://www.baidu.com/"));
            assertFalse(LOG.subList(logStart, LOG.size()).contains("share: failed"));
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void withNoServerTheFailedPathIsTakenAndNoDialogOpens() throws Exception
    {
        // Opening and closing a socket on port 0 gives a port that most likely has no listener, so
        // the request fails.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        clickCardAt(socket.getLocalPort());
        awaitLog("share: failed");
        // Copies the synchronized sublist before looping, because the program may log from another
        // thread meanwhile.
        for (String line : new ArrayList<String>(LOG.subList(logStart, LOG.size())))
        {
            assertFalse(line.startsWith("share: dialog"));
        }
    }

    @Test
    public void closeTakesThePopupOffTheStage() throws Exception
    {
        ShareGroup group = onRender(new Callable<ShareGroup>()
        {
            @Override
            public ShareGroup call()
            {
                ShareGroup group = showGroup();
                // The group's top-right corner, in its own coordinates, is where this test expects
                // the close control.
                click(group, group.getWidth(), group.getHeight());
                return group;
            }
        });
        assertNull(group.getStage());
    }

    private static ShareGroup showGroup()
    {
        screen().show();
        ShareGroup group = new ShareGroup();
        group.setPosition(640, 360, Align.center);
        ((Stage) Gdx.input.getInputProcessor()).addActor(group);
        return group;
    }

    /** Clicks the card of a new popup with the server at that port of this machine. */
    private void clickCardAt(int port) throws Exception
    {
        System.setProperty("server.url", "http://localhost:" + port + "/");
        // Taken before the click, so only lines from this click are searched.
        logStart = LOG.size();
        onRender(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                ShareGroup group = showGroup();
                click(group, group.getWidth() / 2, group.getHeight() / 2);
                group.remove();
                return null;
            }
        });
    }

    private String awaitLog(String start) throws InterruptedException
    {
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, then fails.
        for (int i = 0; i < 200; i++)
        {
            for (String line : new ArrayList<String>(LOG.subList(logStart, LOG.size())))
            {
                if (line.startsWith(start))
                {
                    return line;
                }
            }
            Thread.sleep(50);
        }
        fail("not logged: " + start);
        return null;
    }
}
