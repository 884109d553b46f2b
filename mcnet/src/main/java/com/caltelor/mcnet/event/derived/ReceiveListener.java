/*
 * Applies NetEvents that arrive from the hub to this server. Each event type is gated by its own
 * config switch. A chat line is shown to every online player, and a state change switches the base
 * of each output device whose id, group and password all equal the event's.
 */
package com.caltelor.mcnet.event.derived;

import com.caltelor.mcnet.data.Device;
import com.caltelor.mcnet.handler.DeviceHandler;
import com.caltelor.mcnet.handler.files.ConfigFileHandler;
import com.caltelor.mcnet.main.PluginController;
import com.caltelor.mcnet.netevent.NetEvent;
import com.caltelor.mcnet.netevent.NetListener;
import com.caltelor.mcnet.util.NetPrinter;

import org.bukkit.entity.Player;

/**
 * Does on this server what comes from the hub: shows chat lines and switches output devices.
 */
public class ReceiveListener implements NetListener {

    @Override
    public void onMessageReceived(NetEvent _e) {
        // With chat sharing off, received lines are dropped, not kept for later.
        if (!ConfigFileHandler.getInstance().isChatEnabled()) {
            return;
        }
        for (Player player : PluginController.getInstance().getServer().getOnlinePlayers()) {
            // The sender's own line also comes back this way, so they see it too.
            NetPrinter.infoChat("<" + _e.getUser() + "> " + _e.getMessage(), player);
        }
    }

    @Override
    public void onStateChanged(NetEvent _e) {
        if (!ConfigFileHandler.getInstance().isDeviceUsageEnabled()) {
            return;
        }
        // Every matching output device is switched, so several signs can share one id, group and
        // password.
        for (Device device : DeviceHandler.getInstance().getDevices()) {
            // Input devices are skipped even when their id, group and password match.
            if (device.getType() == Device.TYPE_OUTPUT && device.getId() == _e.getId()
                    && device.getGroup().equals(_e.getGroup()) && device.getPassword().equals(_e.getPassword())) {
                // True gives base power 15 and false gives 0, through Device.switchBase.
                device.switchBase(_e.getState());
            }
        }
    }
}
