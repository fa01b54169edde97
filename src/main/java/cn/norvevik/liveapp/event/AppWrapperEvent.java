/*
 * Carries one CaseModel, fixed at construction, to event subscribers.
 */
package cn.norvevik.liveapp.event;

import cn.norvevik.model.entity.CaseModel;

public class AppWrapperEvent {
    public final CaseModel app;

    public AppWrapperEvent(CaseModel app) {
        this.app = app;
    }
}
