/*
 * Sends profile edits through EditUserInfoModel: a general update taking a parameter map, plus
 * single-field updates for avatar, nickname and signature. All four methods follow one pattern,
 * each creating a ResultCallback typed on HttpResult<String>. The string result of each goes to
 * the view method of the same name. Failures, whether flagged by the server through isSuccess() or
 * reported by the transport, all go to the single onFail, so the view must use its own state to
 * know which edit failed. The presenter keeps no record of pending edits, so overlapping calls are
 * neither ordered nor merged here.
 */
package com.evlatro.pet.presenter;

import com.evlatro.pet.model.EditUserInfoContract;
import com.evlatro.pet.model.EditUserInfoModel;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * Description：编辑用户信息 Presenter
 */

public class EditUserInfoPresenter extends BasePresenter<EditUserInfoContract.IEditUserInfoView>
        implements EditUserInfoContract.IEditUserInfoPresenter
{
    /**
     * Built once through the factory and used by every edit request.
     */
    private EditUserInfoModel model;

    public EditUserInfoPresenter()
    {
        model = EditUserInfoModel.newInstance();
    }

    @Override
    public void editUserInfo(Map<String, Object> params)
    {
        // The map goes to the model as given; the presenter does not check its keys or values.
        model.editUserInfo(params, new ResultCallback<HttpResult<String>>()
        {
            @Override
            public void onSuccess(HttpResult<String> data)
            {
                if( isAttachView() )
                {
                    // An unsuccessful response still arrives through onSuccess, so this branch
                    // sends exceptionMessage to onFail rather than delivering resultObject.
                    if( data.isSuccess() )
                    {
                        mView.editUserInfo(data.resultObject);
                    }
                    else
                    {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String msg)
            {
                if( isAttachView() )
                {
                    mView.onFail(msg);
                }
            }

            @Override
            public void onDisposable(Disposable disposable)
            {
                // Each request registers its own Disposable with the base presenter through
                // setDisposable.
                setDisposable(disposable);
            }
        });
    }

    @Override
    public void updateAvatar(String image)
    {
        // The image string goes to the model unchanged; its format is not checked here.
        model.updateAvatar(image, new ResultCallback<HttpResult<String>>()
        {
            @Override
            public void onSuccess(HttpResult<String> data)
            {
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.updateAvatar(data.resultObject);
                    }
                    else
                    {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String msg)
            {
                if( isAttachView() )
                {
                    mView.onFail(msg);
                }
            }

            @Override
            public void onDisposable(Disposable disposable)
            {
                setDisposable(disposable);
            }
        });
    }

    @Override
    public void updateNickName(String name)
    {
        // Same flow as updateAvatar, with the new name forwarded unchanged and its reply routed to
        // updateNickName on the view.
        model.updateNickName(name, new ResultCallback<HttpResult<String>>()
        {
            @Override
            public void onSuccess(HttpResult<String> data)
            {
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.updateNickName(data.resultObject);
                    }
                    else
                    {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String msg)
            {
                if( isAttachView() )
                {
                    mView.onFail(msg);
                }
            }

            @Override
            public void onDisposable(Disposable disposable)
            {
                setDisposable(disposable);
            }
        });
    }

    @Override
    public void updateSignature(String signature)
    {
        // Same flow again for the signature text; an empty string is forwarded like any other
        // value, since no check is made here.
        model.updateSignature(signature, new ResultCallback<HttpResult<String>>()
        {
            @Override
            public void onSuccess(HttpResult<String> data)
            {
                if( isAttachView() )
                {
                    if( data.isSuccess() )
                    {
                        mView.updateSignature(data.resultObject);
                    }
                    else
                    {
                        mView.onFail(data.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String msg)
            {
                if( isAttachView() )
                {
                    mView.onFail(msg);
                }
            }

            @Override
            public void onDisposable(Disposable disposable)
            {
                setDisposable(disposable);
            }
        });
    }
}
