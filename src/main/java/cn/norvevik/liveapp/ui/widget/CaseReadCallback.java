/*
 * Retrofit callback for a case card's read count. Success hands the reply to handleResponse, which
 * is empty, and failure writes the error's stack trace.
 */
package cn.norvevik.liveapp.ui.widget;

import cn.norvevik.liveapp.network.response.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to the read count a case card sends. Responses are not inspected; a failure only prints
 * its stack trace.
 */
class CaseReadCallback implements Callback<BaseResponse> {

  final ExcellentCaseView caseView;

  CaseReadCallback(ExcellentCaseView caseView) {
    this.caseView = caseView;
  }

  @Override
  public void success(BaseResponse baseResponse, Response response) {
    handleResponse(baseResponse, response);
  }

  /**
   * Empty hook called by success; only a subclass overriding it would read the reply.
   */
  public void handleResponse(BaseResponse baseResponse, Response response) {
  }

  @Override
  public void failure(RetrofitError error) {
    error.printStackTrace();
  }
}
