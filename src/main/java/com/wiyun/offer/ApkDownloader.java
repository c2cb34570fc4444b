/*
 * Runs one low-priority daemon thread that downloads one offer's APK at a time to external storage
 * and hands it to the system package installer. startWorker creates the thread; submitTask fills
 * the single task slot under the shared lock and wakes it, and a task submitted while another is
 * pending or running is dropped. For each task the thread first tries to launch an already
 * installed package when the offer permits it. Otherwise it fetches the URL and either reuses a
 * cached file that matches Content-Length and opens as a zip, or streams the body to disk while
 * broadcasting progress. Outcomes go out as local broadcasts and toasts, and the slot is cleared
 * in a finally block so the next task can be accepted.
 */
package com.wiyun.offer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.wiyun.offer.data.Offer;
import com.wiyun.offer.data.OfferDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkDownloader extends Thread {

    /**
     * The single worker; null until startWorker runs and set back to null when the run loop exits.
     */
    private static ApkDownloader instance;

    /**
     * Guards the task slot and cancel flag, and is the monitor the worker waits on for new tasks.
     */
    private static Object lock = new Object();

    private Offer task;

    /**
     * Expected size in bytes from Content-Length, or 1000000 when the header is absent.
     */
    private int totalSize;

    /**
     * Bytes written for the current task; reset to 0 after each task ends.
     */
    private int downloaded;

    /**
     * Set by cancelTask and checked after each buffer write; cleared at the start of every
     * download attempt, so a cancel sent before a download starts does not carry over into it.
     */
    private boolean cancelled;

    private boolean stopped = false;

    private ApkDownloader() {
    }

    /**
     * Creates and starts the worker only when none exists; as a daemon thread it does not keep the
     * process alive on its own.
     */
    public static void startWorker() {
        if (instance == null) {
            instance = new ApkDownloader();
            instance.setDaemon(true);
            instance.start();
        }
    }

    /**
     * Accepted only when a worker exists and its slot is empty; otherwise the task is ignored with
     * no signal to the caller.
     */
    public static void submitTask(Offer task) {
        synchronized (lock) {
            if (instance != null && instance.task == null) {
                instance.task = task;
                lock.notify();
            }
        }
    }

    public static Offer currentTask() {
        synchronized (lock) {
            return instance != null ? instance.task : null;
        }
    }

    /**
     * Sets the flag even when no download is running; the worker wakes, finds no task and waits
     * again.
     */
    public static void cancelTask() {
        synchronized (lock) {
            if (instance != null) {
                instance.cancelled = true;
                lock.notify();
            }
        }
    }

    /**
     * False when no worker exists, so callers cannot submit work before startWorker has run.
     */
    public static boolean isIdle() {
        synchronized (lock) {
            return instance != null && instance.task == null;
        }
    }

    /**
     * With no worker this reports 1000000, the same default used when Content-Length is missing.
     */
    public static int getTotalSize() {
        return instance != null ? instance.totalSize : 1000000;
    }

    public static int getDownloaded() {
        return instance != null ? instance.downloaded : 0;
    }

    /**
     * Returns true only when the stream reaches its end; returns false with the partial file
     * deleted when there is no content stream, on cancel or stop, or on any exception during the
     * copy.
     */
    private boolean writeResponse(HttpResponse response, File file) throws IOException {
        int readBytes;
        FileOutputStream fos = null;
        final byte[] buf = new byte[1024 * 4];

        InputStream is = response.getEntity().getContent();
        if (is == null) {
            return false;
        }

        try {
            fos = new FileOutputStream(file);
            readBytes = 0;

            // The first pass writes nothing and reports the initial progress
            while (readBytes != -1) {
                // Trace: the first pass writes 0 bytes and broadcasts the current count; each
                // later pass writes the chunk just read, adds it to downloaded and broadcasts the
                // new total.
                fos.write(buf, 0, readBytes);

                // Checked after every write, so a cancel takes effect within one 4 KB chunk.
                if (stopped || cancelled) {
                    fos.flush();
                    fos.close();
                    fos = null;
                    file.delete();
                    return false;
                }

                downloaded += readBytes;

                Context context = WiOffer.getContext();
                if (null != context) {
                    Intent intent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_PROGRESS");
                    intent.putExtra("downloaded_bytes", downloaded);
                    intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    context.sendBroadcast(intent);
                }

                readBytes = is.read(buf);
            }

            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Applies only when the offer's complete event is above 1 and its package is already
     * installed; the offer is then registered, marked pending with status 3 and reported as
     * "launch". Exceptions are swallowed, so launched stays true if anything fails after the
     * launch call.
     */
    private boolean launchExistingApk() {
        boolean launched = false;

        if (task.getCompleteEvent() > 1 && WiOffer.isPackageInstalled(task.getPackageName())) {
            try {
                WiOffer.launchPackage(task.getPackageName());
                launched = true;

                WiOffer.registerOffer(task);

                OfferDatabase.setStatusPending(task.getOid(), 3);
                ApiClient.checkOffer(task.getOid(), "launch");
            } catch (Exception e) {
                // Ignore
            }
        }

        return launched;
    }

    /**
     * When the package cannot be launched instead, the offer is registered, marked pending with
     * status 1, reported as "download", and the installer view is opened on the file.
     * FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity. If the
     * installer cannot start, the file is deleted and a failure broadcast replaces the success
     * one.
     */
    private void installApk(File file) {
        if (!launchExistingApk()) {
            WiOffer.registerOffer(task);

            OfferDatabase.setStatusPending(task.getOid(), 1);
            ApiClient.checkOffer(task.getOid(), "download");

            Context context = WiOffer.getContext();

            if (null != context) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String action = "com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS";
                try {
                    context.startActivity(i);
                } catch (Throwable e) {
                    file.delete();
                    action = "com.wiyun.offer.ACTION_DOWNLOAD_FAILED";
                }

                Intent intent = new Intent(action);
                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void run() {
        boolean hasFile;
        File file;
        DefaultHttpClient client = null;
        Header h;

        // Lowest priority so the download yields the CPU to the app's own threads.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

        while (true) {
            if (stopped) {
                break;
            }

            // Wait
            synchronized (lock) {
                // Looping on task == null makes a wake-up with no task, such as one from
                // cancelTask, go back to waiting.
                while (task == null) {
                    try {
                        lock.wait();
                        if (stopped) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }
            }

            if (stopped) {
                break;
            }

            // Checked before any network work, so an installed app is launched without downloading
            // and counts as a successful download.
            if (launchExistingApk()) {
                task = null;
                downloaded = 0;

                Context context = WiOffer.getContext();
                if (null != context) {
                    Intent intent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS");
                    intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    context.sendBroadcast(intent);
                }

                continue;
            }

            // Download
            client = null;
            try {
                // The cache file name is the hex hash of the URL, so the same URL always maps to
                // the same path under .wiyun/wioffer.
                String fn = OfferUtils.md5Hex(task.getUrl());
                file = new File(Environment.getExternalStorageDirectory().getPath(), ".wiyun/wioffer/" + fn + ".apk");
                cancelled = false;

                client = ApiClient.createHttpClient();
                HttpResponse response = client.execute(new HttpGet(task.getUrl()));
                int status = response.getStatusLine().getStatusCode();
                hasFile = false;

                // Any status below 300 is treated as success; other statuses give a toast and a
                // failure broadcast.
                if (status < 300) {
                    h = response.getFirstHeader("Content-Length");
                    totalSize = 1000000;

                    if (h != null) {
                        totalSize = OfferUtils.parseDecimal(h.getValue());

                        try {
                            // Example: a Content-Length of 2048000 with an existing file of
                            // exactly 2048000 bytes that opens as a zip is installed at once, with
                            // no new download.
                            if (file.exists() && file.length() == totalSize) {
                                ZipFile zfile = null;
                                try {
                                    zfile = new ZipFile(file);
                                    hasFile = true;
                                } catch (Exception e) {
                                    hasFile = false;
                                } finally {
                                    if (zfile != null) {
                                        try {
                                            zfile.close();
                                        } catch (Exception e) {
                                            // Ignore
                                        }
                                    }
                                    zfile = null;
                                }
                            }
                        } catch (Exception e) {
                            hasFile = false;
                        }
                    }

                    final Context context = WiOffer.getContext();

                    if (hasFile) {
                        // Install directly
                        installApk(file);
                    } else {
                        if (null != context) {
                            Intent intent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_START");
                            intent.putExtra("total_size", totalSize);
                            intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                            context.sendBroadcast(intent);
                        }

                        // Write
                        if (writeResponse(response, file)) {
                            installApk(file);
                        } else {
                            file.delete();
                            // A cancel suppresses the toast, but the failure broadcast is still
                            // sent.
                            if (!cancelled) {
                                WiOffer.postToast(StringResources.getLocalized("failed_download_file"));
                            }

                            if (context != null) {
                                Intent intent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_FAILED");
                                intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                } else {
                    WiOffer.postToast(StringResources.getLocalized("failed_download_file"));

                    final Context context = WiOffer.getContext();
                    if (null != context) {
                        Intent intent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_FAILED");
                        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                        context.sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                WiOffer.postToast(StringResources.getLocalized("failed_download_file"));

                final Context context = WiOffer.getContext();
                if (null != context) {
                    Intent intent = new Intent("com.wiyun.offer.ACTION_DOWNLOAD_FAILED");
                    intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                    context.sendBroadcast(intent);
                }
            } finally {
                if (client != null) {
                    try {
                        client.getConnectionManager().shutdown();
                    } catch (Exception e) {
                        // Ignore
                    }
                }

                // Cleared whatever the outcome, which lets submitTask accept the next task.
                task = null;
                downloaded = 0;
            }
        }

        // Clearing the instance lets a later startWorker create a fresh thread.
        instance = null;
    }
}
