/*
 * Task whose Do step returns the fragment's contact name for the phone passed as params[0], so
 * callers must pass at least one parameter.
 */
package ehoo.jfb.jhf.fragment;

import ehoo.lib.task.AsyncTask;

class PhoneChargeFragment$MatchContactNameTask extends AsyncTask<String, Integer, String> {
    final PhoneChargeFragment fragment;

    PhoneChargeFragment$MatchContactNameTask(PhoneChargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected String Do(String... params) {
        return fragment.getContactNameByPhone(params[0]);
    }

}
