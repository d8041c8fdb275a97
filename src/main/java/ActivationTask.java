/**
 * Runnable that waits for Pages.busy to clear, fetches text through HttpLoader and, if any
 * arrives, shows it with Pages.showPage after swapping its first character for a fixed
 * five-character header. Text before the first NUL is a status prefix; "ACT:OK" saves activation
 * and sets all eight unlock flags. Empty text only closes the streams.
 */
final class ActivationTask implements Runnable {
	public final void run() {
		HttpLoader.loading = true;
		String buf0 = "";
		StringBuffer resp = new StringBuffer();
		// wait until the network client is idle
		while (Pages.busy) {
			try {
				Thread.sleep(20L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		String cmd;
		if ((cmd = HttpLoader.fetchText().intern()).length() > 0
				&& cmd != null) {
			if (cmd.indexOf('\0') > 0) {
				buf0 = cmd.substring(0, cmd.indexOf('\0'));
				cmd = cmd.substring(cmd.indexOf('\0'));
			}
			resp.append('\000');
			resp.append('\004');
			resp.append('Ü');
			resp.append('Ü');
			resp.append('Ü');
			resp.append(cmd.substring(1));
			cmd = resp.toString();
			resp.setLength(0);
			// intern() makes == compare contents with the literal.
			if (buf0.intern() == "ACT:OK") {
				Options.saveRecord("activation", Options.keyFor(Options.keySlot), 1, 48);
				for (int i = 0; i < 8; i++) {
					Pages.unlocks[i][0] = 1;
				}
				GameCanvas.activated = 1;
			}
			Pages.showPage(cmd, GameCanvas.panelBounds[2],
					GameCanvas.panelBounds[3]);
			Pages.slots[Pages.mode] = 0;
			HttpLoader.loading = false;
			return;
		}
		HttpLoader.closeStreams();
	}
}
