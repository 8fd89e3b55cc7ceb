package util.provisioning;

import com.welrotec.mfs.mwsdk.provisioning.listener.ReplenishmentPrepListener;

import util.notify.NotificationHolder;

final class Provisioner$5 implements Runnable
{

    final Provisioner this$0;
    final ReplenishmentPrepListener val$listener;

    public Provisioner$5(Provisioner provisioner, ReplenishmentPrepListener replenishmentprepListener)
    {
        this$0 = provisioner;
        val$listener = replenishmentprepListener;
    }

    @Override
    public void run()
    {
        stepCounter = (runState + 73) % 128;
        Provisioner.prepareState();
        if(Provisioner.getCard(this$0) == null)
        {
            Provisioner.prepareState();
            {
                NotificationHolder.getInstance().runOnMainThread(new Provisioner$5$4(this));
                return;
            }
        } else
        {
            Provisioner.startProvisioning(this$0, val$listener);
            runState = (stepCounter + 21) % 128;
            return;
        }
    }

    private static int stepCounter = 0;
    private static int runState = 1;

}
